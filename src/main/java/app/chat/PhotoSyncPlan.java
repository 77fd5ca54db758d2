/*
 * An immutable pair of flags, sendOwn and askTheirs, with value semantics: equals, hashCode and
 * toString all read only these two fields.
 */
package app.chat;

public final class PhotoSyncPlan {
    public final boolean askTheirs;
    public final boolean sendOwn;

    /**
     * The arguments come in the order sendOwn, askTheirs, which is the reverse of the field
     * declarations.
     */
    public PhotoSyncPlan(boolean z, boolean z2) {
        this.sendOwn = z;
        this.askTheirs = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhotoSyncPlan)) {
            return false;
        }
        PhotoSyncPlan photoSyncPlan = (PhotoSyncPlan)obj;
        if (this.sendOwn != photoSyncPlan.sendOwn) {
            return false;
        }
        return this.askTheirs == photoSyncPlan.askTheirs;
    }

    @Override
    public final int hashCode() {
        // Example: sendOwn true and askTheirs false give 1231 * 31 + 1237 = 39398.
        return Boolean.hashCode(this.askTheirs) + Boolean.hashCode(this.sendOwn) * 31;
    }

    @Override
    public final String toString() {
        return "PhotoSyncPlan(sendOwn=" + this.sendOwn + ", askTheirs=" + this.askTheirs + ")";
    }
}
