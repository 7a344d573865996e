/*
 * Shows full-screen pages of image URLs taken from a TouchGallerySerializable extra, opening at
 * its clicked index after dropping the add-picture placeholder entry. FlipAdapter keeps one
 * inflated view per position and loads its image through a new FinalBitmap on each instantiateItem
 * call. Larger images are scaled down to fit 2048 on each side when the view is hardware
 * accelerated. The bottom bar shows an "n/total" counter only when there is more than one image
 * and is kept current from onPageSelected. A single touch on the pager closes the screen.
 */
package com.app.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.TouchGallerySerializable;
import com.app.util.LogUtils;
import com.app.util.image.FinalBitmap;
import com.app.util.image.core.BitmapDisplayConfig;
import com.app.util.image.display.Displayer;
import com.app.widget.ChildViewPager;
import com.renmevo.buildin.R;

import java.util.ArrayList;
import java.util.List;

public class TouchBigImageActivity extends BasicActivity {
	private RelativeLayout big_image_bottom_bar;// 底部栏
	private TextView big_image_num;// 显示第几页
	private List<String> bigImages;// 大图鉴URL集合
	/**
	 * Starting page index from the extra's clickIndex; stays 0 when the extra is missing or empty.
	 */
	private int pos;
	private FlipAdapter mFlipAdapter;// 滚动的适配器
	private ChildViewPager bigImage_viewPager;// 滚动图片    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_image);
		big_image_bottom_bar = (RelativeLayout) findViewById(R.id.big_image_bottom_bar);
		big_image_num = (TextView) findViewById(R.id.big_image_num);
		bigImage_viewPager = (ChildViewPager) findViewById(R.id.big_image_vp);

		initFromIntent();
		if (mFlipAdapter == null) {
			mFlipAdapter = new FlipAdapter();
		}
		// Gap between pages, in pixels.
		bigImage_viewPager.setPageMargin(6);
		bigImage_viewPager.setAdapter(mFlipAdapter);// 适配器           
		bigImage_viewPager.setOnPageChangeListener(onPageChangeListener);
		bigImage_viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch() {
				TouchBigImageActivity.this.finish();
			}
		});
		// bigImages is never null here because initFromIntent always creates it; an empty list
		// hides the bottom bar and leaves the pager empty.
		onBigImageListSuccess(bigImages);

		// Runs after the adapter has its data so that index pos exists.
		bigImage_viewPager.setCurrentItem(pos);
	}
	
	private void initFromIntent() {
	     
        bigImages = new ArrayList<String>();
        TouchGallerySerializable tgs = (TouchGallerySerializable) getIntent().getSerializableExtra("touchGalleryItems");
        if (tgs != null && tgs.getItems().size() > 0) {
            // replaceUrl edits the extra's own list and returns it, so the placeholder is removed
            // before the copy into bigImages.
            bigImages.addAll(replaceUrl(tgs.getItems()));
            pos = tgs.getClickIndex();
        }
        for (String str : bigImages) {
            LogUtils.i("Test", str);
        }
    }
	
	/**
     * 去掉列表中添加图片的占位图
     * @param lists
     * @return
     */
    private List<String> replaceUrl(List<String> lists) {
        if (lists == null) {
            lists = null;
        } else if (lists.contains("images/add_picture.png")) {
            lists.remove("images/add_picture.png");
        }  
        return lists;
    }


	/**
	 * A non-empty list shows the bar first, but setcurrentPage inside setFlipDatas hides it again
	 * for a single image.
	 */
	public void onBigImageListSuccess(List<String> list) {
		if (list.size() > 0) {
			big_image_bottom_bar.setVisibility(View.VISIBLE);
			setFlipDatas(list);
		} else {
			big_image_bottom_bar.setVisibility(View.GONE);
		}
	}

	private void setFlipDatas(List<String> list) {
		if (list != null) {
			// Sets the counter before data is loaded; pos 2 of 5 images shows "3/5".
			setcurrentPage(pos);
			mFlipAdapter.setDatas(list);
			mFlipAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each page view is inflated once per position and cached in views, so a page destroyed and
	 * later re-created reuses its view.
	 */
	public class FlipAdapter extends PagerAdapter {
		List<String> datas = new ArrayList<String>();
		List<View> views = new ArrayList<View>();

		@Override
		public int getCount() {
			return datas.size();
		}

		/**
		 * For more than one item, views gets two more null slots than datas; getCount uses datas,
		 * so only the first n slots are indexed.
		 */
		public void setDatas(List<String> list) {
			datas.clear();
			views.clear();
			if (list == null || list.size() <= 0)
				;// 运行到这里表示列表是空
			else if (list.size() == 1) {
				datas.add(list.get(0));
				views.add(null);
			} else if (list.size() > 1) {
				views.add(null);
				for (int i = 0; i < list.size(); i++) {
					String temp = list.get(i);
					datas.add(temp);
					views.add(null);
				}
				views.add(null);
			}
			notifyDataSetChanged();
		}
		
       @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the cached view when present; destroyItem removed it from the container, so
            // adding it again below is allowed.
            View convertView = views.get(position);
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.big_image_item, null);
                views.set(position, convertView);
            }
            ImageView iv = (ImageView) convertView
                    .findViewById(R.id.iv_image_item);
            ProgressBar progressBar = (ProgressBar) convertView
                    .findViewById(R.id.load_image_item);
            // The image is requested again each time the page is instantiated, even when the view
            // was cached.
            loadImageByUrl(iv, progressBar, datas.get(position));
            container.addView(convertView);
            return convertView;
        }

       @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }
	
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}
	}

	/**
	 * Only onPageSelected acts, updating the counter for the new page.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.i("Test", "position:" + position);
			setcurrentPage(position);
		}
	};

	/**
	 * The parameter shadows the field pos; one image or none hides the bar instead of showing
	 * "1/1".
	 */
	private void setcurrentPage(int pos) {
		if (bigImages.size() > 1) {
			if (big_image_num != null) {
				big_image_num.setText((pos + 1) + "/" + bigImages.size());
			}
		} else {
			big_image_bottom_bar.setVisibility(View.GONE);
		}

	}
	
	private void  loadImageByUrl(final ImageView myImageView, final ProgressBar mProgressBar, final String imageUrl){
	    LogUtils.i("Test", "加载的url：" + imageUrl);
		// A new loader is built and configured for every call: 5 load threads, a 104,857,600-byte
		// (100 MB) disk cache and a quarter of memory for the memory cache.
		FinalBitmap fb = new FinalBitmap(mContext);
		fb.configBitmapLoadThreadSize(5);
		fb.configDiskCacheSize(1024 * 1024 * 100); // 压缩图片的最大空间,
		fb.configMemoryCachePercent(0.25f); // 缓存图片的百分比
		fb.configMemoryCacheCallBack(true);
		if(myImageView != null){
			fb.display(myImageView, imageUrl, false);
			// The spinner shows and the image stays hidden until a displayer callback swaps them.
			mProgressBar.setVisibility(View.VISIBLE);
			myImageView.setVisibility(View.GONE);
	        fb.configDisplayer(new Displayer() {
				
				@Override
				public void loadFailDisplay(View imageView, Bitmap bitmap) {
					LogUtils.log("下载失败");
					mProgressBar.setVisibility(View.GONE);
					myImageView.setVisibility(View.VISIBLE);

					// On failure, the default image is set as the view's background.
					myImageView.setBackgroundResource(R.drawable.default_head_big);
				}
				
				@Override
				public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config, int pred) {
				}
				
				@Override
				public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
					
					mProgressBar.setVisibility(View.GONE);
					if (bitmap != null) {
						LogUtils.log("下载成功");
						if (isHardwareAccelate(myImageView)) {
							LogUtils.log("硬件加速开启");
							int[] desSize = new int[2];
							// isOverMaxSize fills desSize with the target size, which is then used
							// only when it returns true.
							if (isOverMaxSize(bitmap.getWidth(), bitmap.getHeight(), desSize)) {					
						         // 压缩图片处理
					             try {
					                 Bitmap bitmapSample = zoomImg(bitmap, desSize[0], desSize[1]);
					                 myImageView.setImageBitmap(bitmapSample);
					                 // The scaled copy is now on screen, so the full-size original
					                 // is recycled to free its memory.
					                 if (!bitmap.isRecycled()) {
					                     bitmap.recycle();
					                 }
					             } catch (OutOfMemoryError e) {
					                 e.printStackTrace();
					                 // If scaling runs out of memory, the default image is shown
					                 // instead.
					                 myImageView.setImageResource(R.drawable.default_head_big);
					             }
							} else {
								myImageView.setImageBitmap(bitmap);
							}
							
						} else {
							LogUtils.log("硬件加速关闭");
							myImageView.setImageBitmap(bitmap);
						}
						myImageView.setVisibility(View.VISIBLE);
						// A transparent background clears any default image left as background by
						// an earlier failure.
						myImageView.setBackgroundResource(R.color.transparent);
					} else {
						LogUtils.log("下载成功，但bitmap为空");
						myImageView.setVisibility(View.VISIBLE);
						myImageView.setBackgroundResource(R.drawable.default_head_big);
					}
				}
			});
		}
	}

	
	// 检查是否大于硬件加速的最大尺寸
    protected boolean isOverMaxSize(int width, int height, int[] desSize) {
        // Both sides are scaled by the same factor, e.g. 3000x1500 gives 2048x1024 and returns true.
        // Exactly 2048x2048 is within the limit.
        float scale = Math.min(1f, Math.min(2048f / width, 2048f / height));
        // Math.max keeps a very thin side from rounding to 0: 10000x1 gives scale 0.2048 and a
        // height that rounds to 0, which is raised to 1. Within the limit the scale is 1, so
        // desSize equals the input size.
        desSize[0] = Math.max(1, Math.round(width * scale));
        desSize[1] = Math.max(1, Math.round(height * scale));
        if (width > 2048 || height > 2048) {
            return true;
        }
        return false;
    }
    
 // 图片按比例缩放  
    private Bitmap zoomImg(Bitmap bm, int newWidth , int newHeight)  
    {  
          // 获得图片的宽高  
          int width = bm.getWidth();  
          int height = bm.getHeight();  
          // 计算缩放比例  
          float scaleWidth = ((float) newWidth) / width;  
          // Each axis has its own factor. Going from 3000x1500 to 2048x1024 scales both by
          // about 0.683.
          float scaleHeight = ((float) newHeight) / height;  
          // 取得想要缩放的matrix参数  
          Matrix matrix = new Matrix();  
          // Scales an identity matrix; createBitmap applies it to the whole source with filtering
          // on.
          matrix.postScale(scaleWidth, scaleHeight);  
          // 得到新的图片  
          Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,  
                    true);  
        return newbm;  
    }  
    
  //是否开启硬件加速
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected boolean isHardwareAccelate(ImageView imageView) {// 检查是否开启硬件加速
        // SDK_INT above 10 means Honeycomb or later, where View.isHardwareAccelerated exists; the
        // && keeps it from being called on older versions.
        if (Build.VERSION.SDK_INT > 10 && imageView.isHardwareAccelerated()) {
            return true;
        }
        return false;
    }

}
