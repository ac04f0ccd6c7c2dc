/*
 * Pages through a list of PHOTO entries, showing each large URL in a zoomable PhotoView, or a
 * default image when the entry or its URL is null. A tap posts a Message with what 10026 on the
 * EventBus. A long press keeps that page's URL and opens a full-width dialog, whose save option
 * starts DownLoadTask if the network is available. DownLoadTask copies the URL into the app cache
 * directory on a background thread and then reports, by toast, either the folder or a failure.
 */
package module.brarilia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bootstrap.appContainer.ElephantApp;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.FilesUtils;
import foundation.helper.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import brarilia.protocol.PHOTO;

import uikit.component.ToastUtil;
import uikit.component.Util;
import uikit.component.photoview.PhotoView;

public class ImagesDetailAdapter extends PagerAdapter{
    public List<PHOTO> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set by instantiateItem and by the long-press handler; showDialog's save button reads it at
     * tap time.
     */
    private String loadUrl;

    public ImagesDetailAdapter(Context context,List<PHOTO> list){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PHOTO info = list.get(position);
        // Entries without a large URL get a plain ImageView showing default_image, with no tap or
        // long-press handling.
        if(info!=null && info.large!=null){
            PhotoView view = new PhotoView(mContext);

            view.setImageUri(info.large);
            // Added with MATCH_PARENT both ways so the photo fills the page.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadUrl= info.large;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 10026;
                    EventBus.getDefault().post(msg);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // the pager preloads neighbouring pages, so remember the image that was pressed
                    loadUrl = info.large;
                    showDialog();
                    // Returning true consumes the long press, so the plain click handler does not
                    // also fire.
                    return true;
                }
            });

            return view;
        }else{
            ImageView image = new ImageView(mContext);
            image.setImageResource(R.drawable.default_image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

    }
    private void showDialog(){
        final Dialog dialog=new Dialog(mContext, R.style.dialog);
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.save_photo_dialog,null);
        dialog.setContentView(dialogView);
        // Read after setContentView, which gives the content view its layout params; the width is
        // then set to the screen width in pixels.
        ViewGroup.LayoutParams params=dialogView.getLayoutParams();
        DisplayMetrics dm=mContext.getResources().getDisplayMetrics();
        params.width=dm.widthPixels;

        dialogView.setLayoutParams(params);

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        TextView save_photo=(TextView) dialogView.findViewById(R.id.save_photo);
        TextView save_cancel=(TextView) dialogView.findViewById(R.id.save_cancel);
        RelativeLayout save_photo_layout=(RelativeLayout) dialogView.findViewById(R.id.save_photo_layout);

        save_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImg(loadUrl);
                dialog.dismiss();
            }
        });
        save_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A tap on the outer layout closes the dialog, the same as cancel.
        save_photo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
    private void downloadImg(String url){
        // Without a network, only a toast is shown and no task is created.
        if(Util.isNetworkAvailable(mContext)){
            new DownLoadTask(url,mContext).execute();
        }else{
            ToastUtil.toastShow(mContext,"当前网络不可用");
        }
    }
    public class DownLoadTask extends AsyncTask<Void, Integer, Long> {
        private final String TAG="DownLoaderTask";
        private URL mUrl;
        private File mFile;
        private String mOutFilePath;
        private String path;
        private Context mContext;
        /**
         * A malformed URL is only logged; the cache directory from StorageUtils is created if it
         * is missing, and the image is saved there.
         */
        public DownLoadTask(String url,Context mContext){
            try{
                mUrl=new URL(url);
                this.mContext=mContext;
                path = StorageUtils.getCacheDirectory(ElephantApp.getInstance()).getAbsolutePath();
                mFile = new File(path);
                if(!mFile.exists()){
                    mFile.mkdirs();
                }
            }catch (MalformedURLException e){
                e.printStackTrace();
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            InputStream mInputStream=null;
            OutputStream mOutStream=null;
            File outFile=null;

            HttpURLConnection conn=null;

            try{
                conn=(HttpURLConnection) mUrl.openConnection();
                // Only a 6000 ms connect timeout is set here; reads have no timeout set.
                conn.setConnectTimeout(6000);

                // Any status other than 200 is thrown as an IOException, so it takes the same
                // cleanup path as a failed read.
                if(conn.getResponseCode()!=200){
                    throw new IOException("请求url失败");

                }
                mInputStream=conn.getInputStream();
                //下载流保存到缓存目录
                String url=mUrl.toString();
                // The name is the URL text from its last "/" on; for a URL ending in "/pic.jpg",
                // that is "/pic.jpg", which File resolves as the child "pic.jpg" of the cache
                // directory.
                outFile=new File(mFile,url.substring(url.lastIndexOf("/"),url.length()));
                mOutStream=new FileOutputStream(outFile);
                // Copies in 1024-byte chunks until read returns -1.
                byte[] buf=new byte[1024];
                int len=0;
                while((len=mInputStream.read(buf))!=-1){
                    mOutStream.write(buf,0,len);
                }
                // Streams are closed and set to null here, so the finally block receives null for
                // the streams already closed.
                mOutStream.close();
                mOutStream=null;
                mInputStream.close();
                mInputStream=null;
                // The result is the size in bytes of the saved file.
                return Long.valueOf(outFile.length());

            }catch (IOException e){
                e.printStackTrace();
                // A partly written file is deleted when the download fails.
                if(outFile!=null){
                    outFile.delete();
                }
            }finally{
                FilesUtils.closeQuietly(mOutStream);
                FilesUtils.closeQuietly(mInputStream);
                if(conn!=null){
                    // The connection is released on both success and failure.
                    conn.disconnect();
                }
            }




            // The result is null when the download fails, and onPostExecute checks for that.
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // Runs on the main thread, so it can show toasts.
            if(aLong==null){
                ToastUtil.toastShow(mContext,"图片保存失败");
                return;
            }
            ToastUtil.toastShow(mContext,"图片已保存至"+path+"/文件夹");
        }
    }
}
