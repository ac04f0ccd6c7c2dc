/*
 * Loads images into Fresco drawee views and turns bitmaps into circular crops. A shared instance
 * sits in a static field. getInstance creates it from the application object on first use. Every
 * constructor call overwrites that field, so getInstance returns the most recently built instance.
 * setImage normalizes the path scheme and then builds a Fresco request and controller, while
 * toRoundBitmap produces the circle that setImageBitmap places into a plain ImageView.
 */
package module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import bootstrap.appContainer.ElephantApp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoaderUtils  {
   
    private static ImageLoaderUtils instance;
    
    private static ImageLoaderUtils mImageLoaderUtils;

    private Context mContext;

    public ImageLoaderUtils(Context context) {
        mContext = context;
        ImageLoaderUtils.instance = this;
    }
    
    public static ImageLoaderUtils getInstance() {
    	if (ImageLoaderUtils.instance == null) {
    		ImageLoaderUtils.instance = new ImageLoaderUtils(ElephantApp.getInstance());
    	}
    	return ImageLoaderUtils.instance;
    }

    public void setImage(SimpleDraweeView draweeView, String path) {

        String realPath = path;
        
        if (realPath.startsWith("assets://")) {
            realPath = realPath.replaceAll("assets://", "asset:/");
        } else if(realPath.startsWith("file:///")) {
            realPath = realPath.replace("file:///","file:/");
        }

        Uri uri = Uri.parse(realPath);

        // Resize options make the pipeline decode a downscaled image aimed at 500 by 500 instead
        // of the full source size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(500,500))
                .build();
        // Passing the view's current controller lets the builder reuse it instead of allocating a
        // fresh one.
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(draweeView.getController())
                        .setControllerListener(new BaseControllerListener<>())
                        .build();
        draweeView.setController(controller);
    }

    /**
     * 将bitmap 居中裁剪成正方形并转成圆形
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        // The square side is the shorter dimension, and the longer one is trimmed equally at both
        // ends using integer division. For example, 300x500 gives source rect (0,100,300,400), a
        // 300x300 output and radius 150, while 500x300 gives clip 100 and source rect
        // (100,0,400,300).
        if (width <= height) {
            roundPx = width / 2;
            top = (height - width) / 2;
            bottom = width + top;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;

            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears to transparent and then paints an opaque rounded rect whose radius is half the
        // side, which is a circle.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN the bitmap is kept only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    public void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(toRoundBitmap(bitmap));
    }

}
