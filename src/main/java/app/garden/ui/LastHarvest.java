/*
 * Immutable value of a date and a quantity, with equality and hashing over both fields.
 */
package app.garden.ui;

public final class LastHarvest {
    public final float quantity;
    public final long date;
    public LastHarvest(final long date, final float quantity) {
        this.quantity = quantity;
        this.date = date;
    }

    @Override public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LastHarvest)) {
            return false;
        }
        final LastHarvest annualHomeAdapter = (LastHarvest) o;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        if (Float.compare(this.quantity, annualHomeAdapter.quantity) != 0) {
            return false;
        }
        return this.date == annualHomeAdapter.date;
    }

    @Override public final int hashCode() {
        return Long.hashCode(this.date) + Float.hashCode(this.quantity) * 31;
    }

    @Override public final String toString() {
        // Only the quantity is printed, to two decimals in the default locale; e.g. 1.5f gives
        // "LastHarvest(quantity=1.50 kg)".
        return String.format("LastHarvest(quantity=%.2f kg)", this.quantity);
    }
}
