/*
 * Shows a single image with its sender's avatar, name and date, all read from the public imageData
 * field. newInstance packs pos and size into the fragment arguments. The caller must set imageData
 * before onCreateView runs, because initViews reads it only once.
 */
package com.prilaren.ug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.views.RoundImageView;

import uk.co.senab.photoview.PhotoView;

public class WFgmtImgDetail extends BaseFgmt
{
	private TextView titleText;
	private Button backButton;
	private Button rightButton;
	private RoundImageView headImage;
	private TextView senderText;
	private TextView dateText;
	
	
	/**
	 * Arguments set through setArguments are restored by the framework when the fragment is
	 * recreated, unlike fields such as imageData.
	 */
	public static WFgmtImgDetail newInstance(int pos,int size)
	{
	    final WFgmtImgDetail f = new WFgmtImgDetail();
	    Bundle args = new Bundle();
	    args.putInt("pos", pos);
        args.putInt("size", size);
	    
	    
	    f.setArguments(args);
	    return f;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
	    // inflate the fragment layout
	    View v = inflater.inflate(R.layout.fgmt_bjkj_imglist_browse, null);
	    initViews(v);
	    return v;
	}
	
    public void initViews(View v)
    {
        backButton = (Button) v.findViewById(R.id.title_btn_left);
        rightButton = (Button) v.findViewById(R.id.title_btn_right);
        titleText = (TextView) v.findViewById(R.id.title_tv_text);
        titleText.setText("相册图片浏览");
        
        photoView = (PhotoView) v.findViewById(R.id.imgdetail_photo);
        headImage = (RoundImageView) v.findViewById(R.id.imgdetail_headimg);
        senderText = (TextView) v.findViewById(R.id.imgdetail_itemsender);
        dateText = (TextView) v.findViewById(R.id.imgdetail_date);
        
        // Reads imageData immediately; when it is null the image and sender details stay empty.
        loadImages();
    }
	
    private void loadImages()
    {
        if (imageData == null)
        {
            return;
        }
        // ImageLoader loads both images asynchronously, using the shared display options from
        // WillingOXApp.
        ImageLoader.getInstance().displayImage(imageData.imgaddr, photoView, WillingOXApp.displayOptions);
        // shapeType is set before the avatar is loaded into headImage.
        headImage.shapeType = 2;
        ImageLoader.getInstance().displayImage(imageData.userAvatar, headImage,  WillingOXApp.displayOptions);
        senderText.setText(imageData.senderName);
        dateText.setText(imageData.date);

    }

    private PhotoView photoView;
    /**
     * Public so the creator can assign it directly. A fragment rebuilt without it shows empty
     * details.
     */
    public ImageData imageData;
    
}
