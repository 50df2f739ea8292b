/*
 * Header validator that only passes its head index to the abstract base class.
 */
package talnolor;

public final class NumberedItem extends AbstractHeaderValidator implements HeaderValidator {

    public NumberedItem(int headIndex) {
        super(headIndex);
    }
}
