/*
 * Value type holding three resource ids for one onboarding page, with equality, hashing and text
 * over all three.
 */
package app.garden.ui;

public final class OnboardingPage {
    public final int imageResId;
    public final int titleResId;
    public final int descriptionResId;
    public OnboardingPage(int imageResId, int titleResId, int descriptionResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnboardingPage)) {
            return false;
        }
        OnboardingPage page = (OnboardingPage) o;
        int imageResId = page.imageResId;
        int imageResId2 = this.imageResId;
        if (imageResId2 != imageResId) {
            return false;
        }
        if (titleResId != page.titleResId) {
            return false;
        }
        return descriptionResId == page.descriptionResId;
    }

    /**
     * Integer.hashCode returns the value itself, so the result is (image * 31 + title) * 31 +
     * description; e.g. ids 1, 2, 3 give (31 + 2) * 31 + 3 = 1026. Large ids wrap around on int
     * overflow.
     */
    @Override public int hashCode() {
        return Integer
                .hashCode(this.descriptionResId)
                + (Integer.hashCode(this.titleResId)
                + Integer.hashCode(this.imageResId) * 31)
                * 31;
    }

    /**
     * For ids 1, 2, 3 this prints "OnboardingPage(imageResId=1, titleResId=2,
     * descriptionResId=3)".
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OnboardingPage(imageResId=");
        sb.append(imageResId);
        sb.append(", titleResId=");
        sb.append(titleResId);
        sb.append(", descriptionResId=");
        sb.append(descriptionResId);
        sb.append(")");
        return sb.toString();
    }
}
