// Stand-in for the analytics SDK's privacy-policy key helper: the per-app suffix of the
// "pref_custom_privacy_policy_" preference. The app's tracker client sets no custom policy, so
// there is no suffix and no key is read.
package ids;

public final class PolicyKeys {
    public static String suffixFor(Object client) {
        return null;
    }
}
