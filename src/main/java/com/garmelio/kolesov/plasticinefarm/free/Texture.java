package com.garmelio.kolesov.plasticinefarm.free;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds one GL texture name, loaded from a resource or a bitmap. Every constructor throws when it
 * ends up with name 0, GL's "no texture", so getName() on a built object never returns 0.
 */
public class Texture {

    // Texture name (in the graphics HW)
    private int name;

    /**
     * Creates a new Texture object
     * @param gl
     * @param res resources to load the texture from
     * @param resource the resource to load texture from
     */
    public Texture(GL10 gl, Resources res, int resource) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glDeleteTextures(1, textures, 0);
        // The loader makes, fills and returns its own texture name. It returns 0 only when
        // glGenTextures gave no name.
        name = loadTexture(res, resource, false);
        if (name == 0) {
            throw new RuntimeException("Error loading texture.");
        }
    }

    /**
     * Создает текстуру
     * @param gl
     * @param res resources to load the texture from
     * @param resource the resource to load texture from
     * @param noMipmap без мип-карт.
     */
    public Texture(GL10 gl, Resources res, int resource, boolean noMipmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glDeleteTextures(1, textures, 0);
        name = loadTexture(res, resource, noMipmap);
        if (name == 0) {
            throw new RuntimeException("Error loading texture.");
        }
    }


    public Texture(GL10 gl, Bitmap bitmap, boolean noMipmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glDeleteTextures(1, textures, 0);
        name = loadTextureBMP(bitmap, noMipmap);
        if (name == 0) {
            throw new RuntimeException("Error loading texture.");
        }
    }

    /**
     * Создает текстуру с возможностью выбора запасной текстуры
     * @param gl
     * @param res resources to load the texture from
     * @param resource the resource to load texture from
     * @param defaultResource запасная текстура
     * @param noMipmap без мип-карт.
     */
    public Texture(GL10 gl, Resources res, int resource, int defaultResource, boolean noMipmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glDeleteTextures(1, textures, 0);
        // This is the fallback. When the main resource yields no name, defaultResource is tried
        // with the same mipmap choice, and the constructor throws only if both fail.
        name = loadTexture(res, resource, noMipmap);
        if (name == 0) {
            name = loadTexture(res, defaultResource, noMipmap);
        }
        if (name == 0) {
            throw new RuntimeException("Error loading texture.");
        }
    }

    /**
     * Создает текстуру из bitmap с запасной текстурой из ресурсов.
     * @param gl
     * @param res resources to load the fallback texture from
     * @param bitmap текстура
     * @param defaultResource запасная текстура
     * @param noMipmap без мип-карт.
     */
    public Texture(GL10 gl, Resources res, Bitmap bitmap, int defaultResource, boolean noMipmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glDeleteTextures(1, textures, 0);
        // The bitmap is tried first, then defaultResource from res with the same mipmap choice.
        name = loadTextureBMP(bitmap, noMipmap);
        if (name == 0) {
            name = loadTexture(res, defaultResource, noMipmap);
        }
        if (name == 0) {
            throw new RuntimeException("Error loading texture.");
        }
    }

    /**
     * Returns the OpenGL name of this texture.
     */
    public int getName() {
        return name;
    }

    /**
     * Загрузка текстуры
     * @param bitmap - текстура.
     * @param noMipmap без мип-карт.
     */
    public static int loadTextureBMP(Bitmap bitmap, boolean noMipmap) {
        int[] textureNames = new int[1];
        GLES20.glGenTextures(1, textureNames, 0);
        if (textureNames[0] != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureNames[0]);
            if (noMipmap) {
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR);
            } else {
                // A mipmap min filter needs the full mip chain, or the texture samples as
                // incomplete. glGenerateMipmap below provides it under the same flag, so keep the
                // two paired.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR_MIPMAP_LINEAR);
            }
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // In OpenGL ES 2.0, REPEAT wrap and mipmapping both need power-of-two bitmap sides,
            // for example 256x512.
            GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 
                GLES20.GL_REPEAT);
            GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 
                GLES20.GL_REPEAT); 

            // This uploads level 0 into the texture bound above, so it must follow glBindTexture.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            if (!noMipmap) {
                // The mip levels are built from level 0, so this must follow the upload.
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }
        }

        return textureNames[0];
    }

    /**
     * Загрузка текстуры
     * @param res Resources
     * @param resource the resource to load the texture from (bitmap).
     * @param noMipmap без мип-карт.
     */
    public static int loadTexture(Resources res, int resource, boolean noMipmap) {
        int[] textureNames = new int[1];
        GLES20.glGenTextures(1, textureNames, 0);
        if (textureNames[0] != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This keeps the stored pixel size. Without it, a 256x256 image in an mdpi folder
            // decoded on an xhdpi screen would come back 512x512.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(res, resource, options);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureNames[0]);
            if (noMipmap) {
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR);
            } else {
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR_MIPMAP_LINEAR);
            }
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 
                GLES20.GL_REPEAT);
            GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 
                GLES20.GL_REPEAT); 

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // GL keeps its own copy after texImage2D, so this loader frees the bitmap it decoded
            // right after the upload.
            bitmap.recycle();
            if (!noMipmap) {
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }
        }

        return textureNames[0];
    }

}
