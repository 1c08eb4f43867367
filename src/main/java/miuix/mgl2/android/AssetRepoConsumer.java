/*
 * Routes each key and value pair it is given to one of four static AssetRepo handlers picked by
 * kind, so one class serves texture and shader entries with different key types.
 */
package miuix.mgl2.android;

import java.util.function.BiConsumer;

import miuix.mgl2.Shader;
import miuix.mgl2.Texture2D;

public final class AssetRepoConsumer implements BiConsumer {
    public final int kind; // 0:Texture2D(Integer,Texture2D), 1:Texture2D(String,Texture2D), 2:Shader(MKey,Shader), otherwise:Shader(MStringKey,Shader)

    public AssetRepoConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object key, Object value) {
        // Key and value are cast without checks, so a pair that does not match kind throws
        // ClassCastException, and any kind other than 0, 1 or 2 lands in the last branch.
        int i = this.kind;
        if (i == 0) {
            AssetRepo.handleTextureById((Integer) key, (Texture2D) value);
            return;
        }
        if (i == 1) {
            AssetRepo.handleTextureByName((String) key, (Texture2D) value);
            return;
        }
        if (i == 2) {
            AssetRepo.handleShaderByKey((AssetRepo.MKey) key, (Shader) value);
        } else {
            AssetRepo.handleShaderByStringKey((AssetRepo.MStringKey) key, (Shader) value);
        }
    }
}
