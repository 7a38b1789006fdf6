/*
 * Supplies images to a gallery-style view from one of three sources chosen by the constructor:
 * resource ids, relative URL strings, or banner beans. getTotalCount picks the first non-null
 * source in that order, and getView wraps the requested position onto it. Remote pictures get
 * HttpURL.PictureURL prefixed and are handed to PhotoUtils through imageLoad.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.BannerInfo;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.util.List;

/**
 * Endless gallery: the adapter reports Integer.MAX_VALUE items (none while there are no images) and maps each position onto the
 * real images with a modulo.
 */
public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int[] mImageIds = null;
	private String[] mImageurls = null;
	private int width;
	private String sealUrl;
	List<BannerInfo> list_banner;
	private int count;  // 真实的图片数

	public GalleryAdapter(Context context, int[] ImageIds) {
		mContext = context;
		mImageIds = ImageIds;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		int width2 = dm.widthPixels;
		width = width2;
		// Reading the length here throws if the array is null, so each constructor needs a
		// non-null source.
		count = mImageIds.length;
	}
	
	public GalleryAdapter(Context context,String[] urls) {
		mContext = context;
		mImageurls = urls;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		int width2 = dm.widthPixels;
		width = width2;
		count = mImageurls.length;
	}
	
	public GalleryAdapter(Context context, List<BannerInfo> list_banner) {
		mContext = context;
		this.list_banner=list_banner;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		int width2 = dm.widthPixels;
		width = width2;
		count = list_banner.size();
	}

	public void setSealUrl(String sealUrl) {
		this.sealUrl = sealUrl;
	}
	
	public int getTotalCount(){
		if(mImageIds != null){
			return mImageIds.length;
		}
		if(mImageurls != null){
			return mImageurls.length;
		}
		if(list_banner != null){
			return list_banner.size();
		}
		return 0;
	}

	@Override
	public int getCount() {
		return getTotalCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	/**
	 * Returns the raw position, not the image; callers must take it modulo getTotalCount
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recounted on every call, so a banner list that grew or shrank after construction is
		// still wrapped correctly; with 3 banners, position 7 gives 7 % 3 = 1, the second banner.
		count = getTotalCount();
		int p = position % count;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the item root's own layout params from XML are
			// not applied.
			convertView = mInflater.inflate(R.layout.gallery_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(mImageIds != null){
			viewHolder.img.setImageResource(mImageIds[p]);
			
		}else if (mImageurls != null) {
			imageLoad(viewHolder.img, HttpURL.PictureURL + mImageurls[p]);
		}else if (list_banner != null) {
			Log.i("tag","--------------->"+HttpURL.PictureURL + list_banner.get(p).getADPIC());
			imageLoad(viewHolder.img, HttpURL.PictureURL + list_banner.get(p).getADPIC());
		}else if(sealUrl != null){
			imageLoad(viewHolder.img, sealUrl);
		}
		return convertView;
	}
	
	public static class ViewHolder {
		ImageView img;
	}
	
	/**
	 * 加载图片
	 * @param imageView 要加载图片的imageView
	 * @param fileUrl 图片路径
	 */
	public void imageLoad(ImageView imageView, String fileUrl){
		// Every load passes the same fixed local file path under Contants.SDUrl together with the
		// remote URL.
		PhotoUtils.displayImageCacheElseNetworkl(imageView,Contants.SDUrl+"/img.jpg",fileUrl, null);
	}

}
