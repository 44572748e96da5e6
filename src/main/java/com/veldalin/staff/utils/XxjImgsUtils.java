/*
 * Fills up to three ImageViews with order photos fetched through Universal Image Loader, and makes
 * each loaded photo open PhotoDetailActivity when tapped. Constructing an instance is what sets
 * the static ctx, list and imageLoader fields, so one must be created before any photo is loaded,
 * because loadImg uses imageLoader directly. The three show methods differ mainly in the bean type
 * of their list: a null or empty list hides the container, one to three photos fill the views in
 * order, and a longer list shows its last three.
 */
package com.veldalin.staff.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.PhotoDetailActivity;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.RobListBean;

import java.util.List;

public class XxjImgsUtils {


    /**
     * Static although assigned in the constructor, so each new instance overwrites the values
     * every caller sees.
     */
    public static Context ctx;
    public static List list;
    public static ImageLoader imageLoader;
    /**
     * ctx holds the application context; the photo click starts the detail screen from the Activity
     * that hosts the clicked view.
     */
    public XxjImgsUtils(Context ctx, List list) {
        this.ctx=ctx.getApplicationContext();
        this.list=list;
        imageLoader=ImageLoader.getInstance();
        // Runs on every construction; the loader is a process-wide singleton, so all instances
        // share its configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
    }

    /**
     *  用户上门前拍照
     * @param list
     * @param iv01
     * @param iv02
     * @param iv03
     * @param llUser
     */
    public static void showUserImgs(
            List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> list, ImageView iv01, ImageView iv02, ImageView iv03,LinearLayout llUser) {
        // Only the container is hidden here; the other branches leave its visibility as it is, so
        // a container hidden by an earlier empty list stays hidden.
        if (list==null || list.size()==0){
            llUser.setVisibility(View.GONE);
        }else{
            // These empty defaults are always replaced before use, since each branch that loads a
            // URL assigns it first.
            String url01="";
            String url02="";
            String url03="";

            // Views the current count does not need are set GONE, so photos from a previous,
            // longer list do not stay visible.
            if(list.size()==1){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.GONE);
                iv03.setVisibility(View.GONE);

                url01=list.get(0).getImgUrl();
                loadImg(url01,iv01);
            }else if(list.size()==2){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.GONE);

                url01=list.get(0).getImgUrl();
                url02=list.get(1).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
            }else if(list.size()==3){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.VISIBLE);

                url01=list.get(0).getImgUrl();
                url02=list.get(1).getImgUrl();
                url03=list.get(2).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
                loadImg(url03,iv03);

            }else if(list.size()>3){
                // Example: with five photos the views get indices 2, 3 and 4.
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.VISIBLE);

                //服务器返回的集合中，从后面三个是最新的三个照片，所有获取集合的最后三个。
                url01=list.get(list.size()-3).getImgUrl();
                url02=list.get(list.size()-2).getImgUrl();
                url03=list.get(list.size()-1).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
                loadImg(url03,iv03);
            }

        }
    }

    /**
     * Loading is asynchronous, so the bitmap and click handler are applied later on completion;
     * imageLoader must already have been set by the constructor.
     */
    public static void loadImg( String imgUrl,final ImageView ivPhoto) {
        imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The click handler is attached only after a successful load, so a view whose
                // image fails to load gets no new handler from this call.
                ivPhoto.setImageBitmap(loadedImage);

                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Uses the Activity that hosts the clicked view.
                        Activity activity=findActivity(v.getContext());
                        Intent intent=new Intent(activity,PhotoDetailActivity.class);
                        // The detail screen receives, under the "imgUrl" key, the same URL that
                        // was loaded here.
                        intent.putExtra("imgUrl",imgUrl);
                        activity.startActivity(intent);
                        // Must follow startActivity so that the slide animation applies to this
                        // transition.
                        activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);



                    }
                });
            }

        });
    }




    /**
     * Unwraps ContextWrapper layers until it reaches an Activity; the cast means the clicked view
     * must be hosted by an Activity.
     */
    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    /**
     * Same layout rules as showUserImgs, applied to staff photos and the llStaff container.
     */
    public static void showStaffImgs(List<OrderDetailBean.DataBean.OrderBean.StaffImgsBean> list, ImageView iv01, ImageView iv02, ImageView iv03,LinearLayout llStaff) {

        if (list==null || list.size()==0){
            llStaff.setVisibility(View.GONE);
        }else{
            String url01="";
            String url02="";
            String url03="";

            if(list.size()==1){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.GONE);
                iv03.setVisibility(View.GONE);

                url01=list.get(0).getImgUrl();
                loadImg(url01,iv01);
            }else if(list.size()==2){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.GONE);

                url01=list.get(0).getImgUrl();
                url02=list.get(1).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
            }else if(list.size()==3){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.VISIBLE);

                url01=list.get(0).getImgUrl();
                url02=list.get(1).getImgUrl();
                url03=list.get(2).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
                loadImg(url03,iv03);

            }else if(list.size()>=3){
                // Runs only for sizes above three, because a size of exactly three is caught by
                // the branch before it.
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.VISIBLE);

                //服务器返回的集合中，从后面三个是最新的三个照片，所有获取集合的最后三个。
                url01=list.get(list.size()-3).getImgUrl();
                url02=list.get(list.size()-2).getImgUrl();
                url03=list.get(list.size()-1).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
                loadImg(url03,iv03);
            }

        }
    }

    /**
     * Sizes one to three are handled directly. A longer list shows its last three photos.
     */
    public static void showRobUserImgs(List<RobListBean.DataBean.ListBean.UserImgsBean> list, ImageView iv01, ImageView iv02, ImageView iv03,LinearLayout llUser) {
        // Same layout rules as showUserImgs, applied to the user photos of a RobListBean entry.
        if (list==null || list.size()==0){
            llUser.setVisibility(View.GONE);
        }else{
            String url01="";
            String url02="";
            String url03="";

            if(list.size()==1){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.GONE);
                iv03.setVisibility(View.GONE);

                url01=list.get(0).getImgUrl();
                loadImg(url01,iv01);
            }else if(list.size()==2){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.GONE);

                url01=list.get(0).getImgUrl();
                url02=list.get(1).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
            }else if(list.size()==3){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.VISIBLE);

                url01=list.get(0).getImgUrl();
                url02=list.get(1).getImgUrl();
                url03=list.get(2).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
                loadImg(url03,iv03);

            }else if(list.size()>3){
                iv01.setVisibility(View.VISIBLE);
                iv02.setVisibility(View.VISIBLE);
                iv03.setVisibility(View.VISIBLE);

                // Example: with six photos, indices 3, 4 and 5 go onto the three views.
                url01=list.get(list.size()-3).getImgUrl();
                url02=list.get(list.size()-2).getImgUrl();
                url03=list.get(list.size()-1).getImgUrl();

                loadImg(url01,iv01);
                loadImg(url02,iv02);
                loadImg(url03,iv03);
            }

        }
    }
}
