// Stand-in for the analytics SDK's uploading sink. There is no upload service on this host: it
// records events locally like LocalTracker.
package startup;

public final class UploadHandler extends LocalTracker {
    public ActivityListener host;
}
