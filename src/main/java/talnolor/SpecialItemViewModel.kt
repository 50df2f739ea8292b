package talnolor

/**
 * Marks a location item view model that stands for a special entry of a list rather than a plain location.
 */
interface SpecialItemViewModel
