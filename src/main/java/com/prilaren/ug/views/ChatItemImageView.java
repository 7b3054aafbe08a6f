/*
 * Shows a chat image inside a speech bubble whose background depends on which side it belongs to.
 * The image loads through Universal Image Loader, and download progress shows on a circular bar
 * that hides once loading completes or fails.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilaren.ug.R;
import com.prilaren.ug.ResourceIds;
import com.prilaren.ug.db.WillingOXApp;

public class ChatItemImageView extends LinearLayout {
    private ImageView imageView;
    private CircleProgressBar progressBar;
    private boolean left = true;

    public ChatItemImageView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout, reads the side attribute and looks up the image
     * and progress views.
     */
    public ChatItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SlideMenuStyleable.ChatItemImageView);
        // Index 0 of the styleable array sets the side, defaulting to the left, other-party
        // bubble.
        left = a.getBoolean(0, true);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.chat_item_image_view, this);
        if(left){
            setBackgroundResource(R.drawable.selector_msg_text_bubble_other);
        }else{
            setBackgroundResource(R.drawable.selector_msg_text_bubble_me);
        }
        imageView = (ImageView)findViewById(R.id.imageView1);
        progressBar = (CircleProgressBar) findViewById(R.id.chat_image_progress);
        progressBar.setVisibility(VISIBLE);

    }

    public void setImgUrl(String imgUrl){
        if (!imgUrl.startsWith("http")){
            imgUrl = "file://" + imgUrl;
        }
        // The bar is shown when loading starts and hidden on failure or completion. A cancelled
        // load leaves it as it was.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, imageView, WillingOXApp.displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // display waiting
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason b) {
                // display error hide waiting
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                //display bitmap hide waiting
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int current, int total) {
                // display progress
                int p = current*100/total;
                progressBar.setProgress(p);
            }
        });



    }

    /**
     * Changes only the bubble background: true uses the other-party bubble and false the
     * own-message one.
     */
    public void setLeft(boolean left) {
        this.left = left;
        if(this.left){
            setBackgroundResource(R.drawable.selector_msg_text_bubble_other);
        }else{
            setBackgroundResource(R.drawable.selector_msg_text_bubble_me);
        }
    }

}
