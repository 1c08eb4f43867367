package app.subscreen.binder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.RemoteException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;

import aidl.OpenIdStub;

import quavetor.ServiceConnectionHandler;

/**
 * A vendor advertising-id service binding (kind 0 OnePlus, 1 Oppo): connection hands the
 * service's binder to queue, a one-slot queue the caller polls; binder is dropped on disconnect.
 * service is the id interface the caller wraps the binder in.
 */
public final class BinderHolder {
    public final int kind;
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue(1);
    public final ServiceConnectionHandler connection;
    public Object binder;
    public Object service;

    public BinderHolder(int kind) {
        this.kind = kind;
        this.connection = new ServiceConnectionHandler(this, kind == 0 ? 5 : 6);
    }

    /**
     * Asks service for the open id ("OUID") of the calling package, which the id service knows by
     * its name and the SHA-1 of its signing certificate.
     */
    public String getId(Context context) throws PackageManager.NameNotFoundException,
            NoSuchAlgorithmException, RemoteException {
        String packageName = context.getPackageName();
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        StringBuilder sign = new StringBuilder();
        if (signatures != null && signatures.length > 0) {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            for (byte b : digest) {
                sign.append(Integer.toHexString((b & 0xff) | 0x100).substring(1, 3));
            }
        }
        return ((OpenIdStub) service).getSerID(packageName, sign.toString(), "OUID");
    }
}
