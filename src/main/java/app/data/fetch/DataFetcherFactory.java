/*
 * Glide DataRewinder factory whose type decides the data it handles. Type 0 wraps ByteBuffers in a
 * ByteBufferRewinder, and any value other than 0 and 1 wraps ParcelFileDescriptors in a
 * ParcelFileDescriptorRewinder. Type 1 builds through an empty DataRewinderRegistry, and its
 * getDataClass throws UnsupportedOperationException, so a caller asking that factory for its data
 * class gets an exception.
 */
package app.data.fetch;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.DataRewinderRegistry;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;

import java.nio.ByteBuffer;

public final class DataFetcherFactory implements DataRewinder.Factory {
    public final int type;

    public DataFetcherFactory(int i) {
        this.type = i;
    }

    @Override
    public final Class getDataClass() {
        switch (this.type) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final DataRewinder build(Object obj) {
        DataRewinder rewinder;
        switch (this.type) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                rewinder = new ByteBufferRewinder(byteBuffer);
                return rewinder;
            case 1:
                // A registry with no factories hands out Glide's default rewinder, which returns
                // the object as it is.
                rewinder = new DataRewinderRegistry().build(obj);
                return rewinder;
            default:
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor) obj;
                rewinder = new ParcelFileDescriptorRewinder(descriptor);
                return rewinder;
        }
    }
}
