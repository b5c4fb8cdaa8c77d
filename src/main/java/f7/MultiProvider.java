package f7;

import app.network.MultiHolder;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import app.playback.MultiTask;

import j1.ContextNodeFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import k4.w_2;

import l8.SupportPreconditions;
import l8.MetadataRepoLoaderCallback;
import l8.DrawableDecoderCompat;

import s.u0;

import u5.ModelLoader;
import u5.ModelLoaderFactory;
import u5.MultiModelLoaderFactory;

/**
 * One class serves several unrelated interfaces. The mode is fixed at construction and decides
 * which branch of build, isSupported and requestId runs.
 */
public final class MultiProvider implements e7.DeviceIdProvider, n1.MetadataRepoLoader, ModelLoaderFactory, u5.ResourceOpener {

    // Selects which of the behaviours below this instance provides.
    public final int mode;
    /**
     * Null after the no-argument constructor. In that case isSupported returns false and requestId
     * does nothing.
     */
    public Context context;

    /**
     * Stores the context exactly as passed.
     */
    public MultiProvider(Context context, int mode, boolean isMediaCard) {
        this.mode = mode;
        this.context = context;
    }
    /**
     * Mode 6 always stores the application context. Other modes keep an Application as given and
     * otherwise take its application context, so no shorter-lived context is held.
     */
    public MultiProvider(Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 6:
                this.context = context.getApplicationContext();
                break;
            default:
                if (context instanceof Application) {
                    this.context = context;
                } else {
                    this.context = context.getApplicationContext();
                }
                break;
        }
    }

    public MultiProvider() {
        this.mode = 5;
    }
    /**
     * Mode 8 keeps the activity itself as the context.
     */
    public MultiProvider(Activity activity, v7.ExifDataCopier exifDataCopier) {
        this.mode = 8;
        this.context = activity;
    }



    /**
     * Mode 10 passes this instance as the factory, and mode 12 passes a loader from multiFactory
     * that maps Integer to AssetFileDescriptor. Mode 11 and all other modes build
     * u5.ResourceDataLoader with 0 or 2.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        switch (mode) {
            default:
                return new u5.ResourceDataLoader(context, 2);
            case 10:
                return new u5.ResourceLoader(context, this);
            case 11:
                return new u5.ResourceDataLoader(context, 0);
            case 12:
                return new u5.ResourceLoader(context, multiFactory.build(Integer.class, AssetFileDescriptor.class));
        }
    }

    @Override
    public Class getDataClass() {
        return Drawable.class;
    }

    @Override
    public Object open(Resources.Theme theme, Resources resources, int id) {
        return DrawableDecoderCompat.getDrawable(context, context, id, theme);
    }

    /**
     * Runs the task on an executor with no core threads and at most one worker. The worker stops
     * after 15 idle seconds, so no thread stays alive once the task is done. The executor is
     * passed to the task as well.
     */
    @Override
    public void load(MetadataRepoLoaderCallback loaderCallback) {
        n1.NamedThreadFactory threadFactory = new n1.NamedThreadFactory("EmojiCompatInitializer", 0);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new MultiTask(this, loaderCallback, executor, 8));
    }


    /**
     * Builds the component graph from the stored context, so context must be set first. Each field
     * is built from ones set before it, so the steps must keep this order.
     */
    public j7.TransportRuntimeComponent buildComponent() {
        if (this.context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        j7.TransportRuntimeComponent component = new j7.TransportRuntimeComponent();
        component.executorProvider = l7.DoubleCheck.provider(j7.ExecutorFactory.INSTANCE);
        component.contextProvider = new l7.InstanceFactory(this.context);
        ContextNodeFactory creationContextFactory = new ContextNodeFactory(3, component.contextProvider);
        component.backendRegistryProvider = l7.DoubleCheck.provider(new gc.IndexedProviderCallback(component.contextProvider, creationContextFactory, 21, false));

        ContextNodeFactory schemaManagerProvider = new ContextNodeFactory(17, component.contextProvider);
        component.eventStoreProvider = l7.DoubleCheck.provider(new j4.EventStoreFactory(schemaManagerProvider));
        w_2 workSchedulerProvider = new w_2(component.contextProvider, component.eventStoreProvider, new v7.ExifDataCopier(15), 10);
        MultiHolder scheduler = new MultiHolder(component.executorProvider, component.backendRegistryProvider, workSchedulerProvider, component.eventStoreProvider, component.eventStoreProvider);
        u0 uploader = new u0(component.contextProvider, component.backendRegistryProvider, component.eventStoreProvider, workSchedulerProvider, component.executorProvider, component.eventStoreProvider, 11);
        a0.WorkInitializerFactory initializer = new a0.WorkInitializerFactory(component.executorProvider, component.eventStoreProvider, workSchedulerProvider, component.eventStoreProvider, 25);

        component.runtimeProvider = l7.DoubleCheck.provider(new a9.k_2(scheduler, uploader, initializer, 26, false));

        return component;
    }


    /**
     * Returns the path of a scaled, recompressed copy of the image at src, or src itself when no
     * change is asked for or the image cannot be decoded. maxWidth and maxHeight are optional
     * bounds in pixels, and imageQuality is the compression quality.
     */
    public String resizeImageIfNeeded(String src, Double maxWidth, Double maxHeight, int imageQuality) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true; //Only getting the bounds, not the Bitmap

        BitmapFactory.decodeFile(src, opt);
        float srcWidth = opt.outWidth;
        float srcHeight = opt.outHeight;
        SupportPreconditions.checkArgumentFinite("width", srcWidth);
        SupportPreconditions.checkArgumentFinite("height", srcHeight);
        // With inJustDecodeBounds, decodeFile reports -1 for both sizes when the file cannot be
        // decoded. The source path is then returned.
        if(srcWidth != -1.0F && srcHeight != -1.0F) {
            // With no target size and a quality of 100 or more there is nothing to change, so the
            // source path comes back as is.
            if(maxWidth != null || maxHeight != null || imageQuality < 100) {
                try {
                    // The output name is the last path segment. A path without a slash keeps its
                    // whole text.
                    String[] newPathsList = src.split("/");
                    String fileName = newPathsList[newPathsList.length - 1];

                    double realRatio = (double)srcWidth / (double)srcHeight;
                    double outWidth = srcWidth;
                    double outHeight = srcHeight;
                    boolean shouldScaleWidth = maxWidth != null;
                    boolean shouldScaleHeight = maxHeight != null;
                    // Limits are capped at the source size, so an image is never enlarged.
                    if(shouldScaleWidth) {
                        outWidth = Math.min(srcWidth, (double)Math.round(maxWidth));
                    }

                    if(shouldScaleHeight) {
                        outHeight = Math.min(srcHeight, (double)Math.round(maxHeight));
                    }

                    // Keeps the source aspect ratio when either bound shrinks the image, so the
                    // result fits inside the box. E.g. 4000x3000 with maxWidth=1000 and
                    // maxHeight=1000 gives possibleHeight 750, which is not above 1000, so the
                    // result is 1000x750. With only maxHeight=600 the width becomes 800.
                    if(shouldScaleWidth && maxWidth < (double)srcWidth || shouldScaleHeight && maxHeight < (double)srcHeight) {
                        double possibleWidth = outHeight * realRatio;
                        double possibleHeight = outWidth / realRatio;
                        if(possibleHeight > outHeight) {
                            outWidth = (double)Math.round(possibleWidth);
                        } else {
                            outHeight = (double)Math.round(possibleHeight);
                        }
                    }

                    float finalWidth = (float)outWidth;
                    float finalHeight = (float)outHeight;
                    SupportPreconditions.checkArgumentFinite("width", finalWidth);
                    SupportPreconditions.checkArgumentFinite("height", finalHeight);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int realWidth = (int)finalWidth;
                    int realHeight = (int)finalHeight;
                    final int height = opt.outHeight;
                    final int width = opt.outWidth;
                    int inSampleSize = 1;

                    if (height > realHeight || width > realWidth) {

                        final int halfHeight = height / 2;
                        final int halfWidth = width / 2;

                        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                        // height and width larger than the requested height and width.
                        while ((halfHeight / inSampleSize) >= realHeight
                            && (halfWidth / inSampleSize) >= realWidth) {
                            inSampleSize *= 2;
                        }
                    }

                    options.inSampleSize = inSampleSize;


                    Bitmap bmp = BitmapFactory.decodeFile(src, options);


                    if (bmp == null) {
                        // If the full decode fails, the caller gets the untouched source path.
                        return src;
                    } else {
                        File fileLocation = resizedImage(bmp, (double) finalWidth, (double) finalHeight, imageQuality, fileName);
                        String finalPath = fileLocation.getPath();
                        try {
                            // Copies Exif data from the source to the scaled file. A failure is
                            // only logged, and the scaled path is still returned.
                            q1.ExifInterface oldMedia = new q1.ExifInterface(src);
                            q1.ExifInterface scaledMedia = new q1.ExifInterface(finalPath);

                            v7.ExifDataCopier.copyExif(oldMedia, scaledMedia);
                        } catch (Exception e) {
                            Log.e("ImageResizer", "Error preserving Exif data on selected image: " + e);
                        }
                        return fileLocation.getPath();
                    }
                } catch (IOException e) {
                    // I/O errors from writing the scaled file are rethrown unchecked.
                    throw new RuntimeException(e);
                }
            } else {
                return src;
            }
        } else {
            return src;
        }
    }

    /**
     * Scales bmp to the given size, dropping fractions, and compresses it with imageQuality. It is
     * written to the cache directory as scaled_ plus fileName, replacing any file of that name.
     */
    public File resizedImage(Bitmap bmp, Double width, Double height, int imageQuality, String fileName) throws IOException {
        bmp = Bitmap.createScaledBitmap(bmp, width.intValue(), height.intValue(), false);
        String name = "/scaled_" + fileName;
        // Compress the image further
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (bmp.hasAlpha()) {
            Log.d("ImageResizer", "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
        }
        // Bitmaps with alpha are written as PNG, which is lossless and ignores imageQuality. All
        // others are written as JPEG at imageQuality.
        bmp.compress(bmp.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, imageQuality, bos);

        File fileLocation = new File(context.getCacheDir(), name);
        File folder = fileLocation.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(fileLocation)) {
            fos.write(bos.toByteArray());
        }
        return fileLocation;
    }

    @Override
    public void close(Object resource) {

        Drawable data = (Drawable) resource;
    }


    /**
     * Reports whether the package or content provider used by this mode exists. A null context or
     * any lookup exception gives false.
     */
    @Override
    public boolean isSupported() {
        switch (mode) {
            case 0:
                if (context != null) {
                    try {
                        return context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0) != null;
                    } catch (Exception e) {
                        // ignore non-existent packages
                    }
                }
                return false;
            case 1:
                if (context != null) {
                    try {
                        return context.getPackageManager().getPackageInfo("com.google.android.gms", 0) != null;
                    } catch (Exception e) {
                        // gms unavailable
                    }
                }
                return false;
            case 2:
                if (context != null) {
                    try {
                        return context.getPackageManager().resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                    } catch (Exception e) {
                        // ignore non-existent packages
                    }
                }
                return false;
            default:
                if (context != null) {
                    try {
                        return context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0) != null;
                    } catch (Exception e) {
                        // ignore non-existent packages
                    }
                }
                return false;
        }
    }

    /**
     * Requests the identifier for this mode and reports it through callback. With a null context
     * the callback is never called.
     */
    @Override
    public void requestId(e7.DeviceIdCallback callback) {
        switch (mode) {
            case 0:
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
                    IdServiceConnection.connect(context, intent, callback, new CoolpadIdCall(this));
                }
                break;
            case 1:
                if (context != null) {
                    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                    intent.setPackage("com.google.android.gms");
                    IdServiceConnection.connect(context, intent, callback, new AdvertisingIdCall());
                }
                break;
            case 2:
                if (context != null) {
                    try {
                        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                        // The cursor is closed by try-with-resources. A null cursor, a failed read
                        // or an empty value all end in callback.onIdError.
                        try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null)) {
                            Objects.requireNonNull(cursor).moveToFirst();
                            String oaid = cursor.getString(cursor.getColumnIndex("value"));
                            if (oaid == null || oaid.length() == 0) {
                                throw new deviceerror.DeviceIdException("OAID query failed");
                            } else {
                                callback.onIdReceived(oaid);
                            }
                        }
                    } catch (Exception e) {
                        callback.onIdError(e);
                    }
                }
                break;
            default:
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                    IdServiceConnection.connect(context, intent, callback, new SamsungIdCall());
                }
                break;
        }

    }

}
