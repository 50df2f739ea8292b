package talnolor

/**
 * Format that validates its module against the configuration unless the module is the empty one.
 */
class ModuleConfig(configuration: FormatConfiguration, module: FormatModule) : ConfiguredFormat(configuration, module) {
    init {
        // The empty module is never validated; every other module is checked against the title and
        // showLinks while the object is being built.
        if (module != FormatModules.EMPTY) {
            module.visit(ModuleValidator(configuration.title, configuration.showLinks))
        }
    }
}
