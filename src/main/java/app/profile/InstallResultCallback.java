package app.profile;

import java.io.Serializable;

/** Receives the result code of a baseline profile install, with its error for the failing codes. */
public interface InstallResultCallback {
    void onProfileInstallResult(int resultCode, Serializable data);
}
