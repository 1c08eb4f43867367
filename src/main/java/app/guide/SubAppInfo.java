/*
 * Holds one app entry with a mutable enabled flag and fixed name, package, uid and type. Ordering,
 * equality and hashing all depend only on appName, so entries from different packages or users
 * that share a name compare and hash as the same.
 */
package app.guide;

public final class SubAppInfo implements Comparable {
    public final String appName;
    public final String pkgName;
    public final int type;
    public boolean enabled;
    public final int uid;

    public SubAppInfo(String appName, String pkgName, boolean enabled, int uid, int type) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.enabled = enabled;
        this.uid = uid;
        this.type = type;
    }

    /**
     * Compares the other name to this one, reversing natural order: "B" sorts before "A". A null
     * appName throws.
     */
    @Override
    public final int compareTo(Object other) {
        SubAppInfo info = (SubAppInfo)other;
        return info.appName.compareTo(this.appName);
    }

    /**
     * Two entries with equal appName are equal whatever their package, uid or type, so a HashSet
     * keeps just one of them.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof SubAppInfo) {
            String oName = ((SubAppInfo)o).appName;
            boolean equals = this.appName.equals(oName);
            return equals;
        }
        return super.equals(o);
    }

    /**
     * Matches equals by hashing appName alone.
     */
    @Override
    public final int hashCode() {
        return this.appName.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SubAppInfo{mAppName='");
        sb.append(this.appName);
        sb.append("', mPkg='");
        sb.append(this.pkgName);
        sb.append("', enabled=");
        sb.append(this.enabled);
        sb.append(", mUid=");
        sb.append(this.uid);
        sb.append(", type=");
        sb.append(this.type);
        sb.append('}');
        return sb.toString();
    }
}
