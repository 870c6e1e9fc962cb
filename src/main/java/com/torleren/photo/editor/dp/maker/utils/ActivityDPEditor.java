/*
 * Runs the photo editing screen. It loads one picture into imageView, lets the user drag that
 * picture behind a selectable frame overlay, rotates it through the shared ImageProcessor
 * singleton, and places text items on an overlay layer that answer one-finger and two-finger
 * gestures. Crop and filter activities write their result into the same singleton, and
 * onActivityResult shows it again. Save, share and wallpaper all rasterize outerLayout through
 * saveFinalBitmapImage. Frame mode and text mode hide the normal top and bottom bars, inflate
 * replacement bars, and restore the originals on select or cancel. Touch state for overlay items
 * lives in stikerptrMap, keyed by pointer id.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torleren.photo.editor.dp.maker.utils.frame.ImageLoader;
import com.torleren.photo.editor.dp.maker.utils.graphics.BitmapScalingUtil;
import com.torleren.photo.editor.dp.maker.utils.graphics.ImageProcessor;
import com.torleren.photo.editor.dp.maker.utils.graphics.ImageProcessorListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

/**
 * The activity is its own click listener for the toolbar buttons. In frame mode it is also the
 * touch listener that drags imageView, and it is the ImageProcessor listener that receives rotated
 * bitmaps in onProcessEnd.
 */
public class ActivityDPEditor extends Activity implements OnClickListener,
		OnTouchListener, ImageProcessorListener {

	/**
	 * Typeface picked in the font dialog; it is assigned just before txtsetfont is called on the
	 * selected text view.
	 */
	public static Typeface tf;
	/**
	 * Both crop and filter start with this code, and onActivityResult handles it.
	 */
	static final int EDITOR_FUNCTION = 1;
	static final int AUTHORIZE_FACEBOOK = 2;
	/**
	 * Fade-in length in milliseconds for newly added overlay items; it is passed to
	 * AlphaAnimation.setDuration.
	 */
	static final int PICTURE_ADD_DURATION = 500;

	static final int SCRUB_FACTOR = 2;

	ImageView imageView, frameView;

	// member variables
	ImageProcessor imageProcessor;
	RelativeLayout outerLayout;
	/**
	 * currentAngle is the rotation applied so far in the current frame session, kept in 0..359 by
	 * rotate90Image and reset to 0 on select or cancel. The deltas hold the offset between the
	 * finger's raw position and the image's left and top margins, captured on ACTION_DOWN.
	 */
	int currentAngle, _xDelta, _yDelta;
	Bitmap finalImage;
	Preferences preferences;
	/**
	 * Path returned by ImageStorageSDCARD.save; when it is null the save handler reports failure
	 * and skips the media scan.
	 */
	String savedImagePath;
	// screen width variable
	int _screenWidth,_screenHeight;
	Drawable stickerImage, textImg;
	/**
	 * Frame background recorded when a frame session is confirmed; cancel puts it back on
	 * frameView, so before any confirm the frame is cleared.
	 */
	Drawable img;
	/**
	 * Replacement text written by the edit dialog just before editTxt is called on the selected
	 * text view.
	 */
	public static String UpdatedTxt = null;
	String ImageTextString;
	/**
	 * Text colour from the colour picker, assigned just before txtsetcolor is called on the
	 * selected text view.
	 */
	public static int color = Color.WHITE;
	// Margings for Image
	int left_Margin, right_Margin, top_Margin, bottom_Margin;

	// BtnObjs
	ImageButton saveImageButton, sharebutton, cropBtnObj, setwallpaperImageButton;
	ImageButton showTextButton, framebtnObj, effectImageButton;
	RelativeLayout textImageViewLyt;
	/**
	 * Last string entered in the add-text dialog, used to prefill the dialog the next time it
	 * opens.
	 */
	String text = "";
	Timer longpressTimer;

	ImageLoader loader;
	static boolean disableFlag = false;

	RelativeLayout stickerView;
	Slate stikerdrawingSurface;
	Slate txtdrawingSurface;
	View stikercurrview;
	View txtcurrview;
	/**
	 * stikergrandParent stacks stikerparent, which holds the overlay items, under
	 * stikerdrawingSurface. Because the surface is added second it draws on top, and it is fed the
	 * pointer map after each text-mode touch.
	 */
	FrameLayout stikergrandParent;
	FrameLayout txtgrandParent;
	static FrameLayout stikerparent;
	/**
	 * The interactive flags go false while a new item fades in; txtisInteractive makes the text
	 * touch listener ignore events during that time.
	 */
	static boolean stikerisInteractive = true;
	static boolean txtisInteractive = true;
	public static int stikerimageCount = 0;
	/**
	 * Stickers and text items both take their tags from this one counter, so every overlay child
	 * gets a distinct tag for findViewWithTag. Being static, it keeps growing across activity
	 * instances.
	 */
	static int stikertagCount = 0;
	public static int txtimageCount = 0;
	static int txttagCount = 0;
	/**
	 * Latest TouchPoint per pointer id. Both the sticker and the text gesture handlers read and
	 * write this map, and entries are kept after a finger lifts, only marked invalid.
	 */
	Hashtable<Integer, TouchPoint> stikerptrMap = new Hashtable<Integer, TouchPoint>();
	Hashtable<Integer, TouchPoint> txtptrMap = new Hashtable<Integer, TouchPoint>();
	boolean stickerlongClick = false;
	boolean deletstickerview = false;
	boolean TxtlongClick = false;
	/**
	 * Set on a text item's down event and cleared on up or when the finger leaves the 10 px tap
	 * box, so the long-click delete dialog opens only for a press that stays in place.
	 */
	boolean deletTxtview = false;
	/**
	 * Position of pointer index 0 at the last down event on an overlay item, used by the move
	 * handlers to decide whether the press is still stationary.
	 */
	float downpointX = 0;
	float downpointY = 0;
	boolean txtmove = false;
	final int longpressTimeDownBegin = 5000;
	ArrayList<String> txtStr = new ArrayList<String>();
	
	/**
	 * Google Mobile Ads interstitial; it is created and starts loading in onCreate, and several
	 * actions call show on it.
	 */
	InterstitialAd mAdMobInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_editor);
		
				mAdMobInterstitialAd = new InterstitialAd(this);

				mAdMobInterstitialAd.setAdUnitId(getString(R.string.full));

				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the interstitial ad in the background
				mAdMobInterstitialAd.loadAd(adRequest);

				mAdMobInterstitialAd.setAdListener(new AdListener()

				{
					// Shows the interstitial as soon as loading finishes, so it appears shortly
					// after the editor opens.
					@Override
					public void onAdLoaded() {

						mAdMobInterstitialAd.isLoaded();
						mAdMobInterstitialAd.show();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {

					}

					@Override
					public void onAdOpened() {

						mAdMobInterstitialAd.isLoaded();

					}

					@Override
					public void onAdLeftApplication() {
						mAdMobInterstitialAd.isLoaded();
						mAdMobInterstitialAd.show();

					}

					@Override
					public void onAdClosed() {
						mAdMobInterstitialAd.isLoaded();
						mAdMobInterstitialAd.show();
					}

				});

		// initComponents must run before the overlay setup below, because it looks up stickerView,
		// which stikergrandParent is added to.
		initComponents();
		initImageView();
		// The overlay container's tag is one below the next item tag, so it never matches a tag
		// later handed to a sticker or text item.
		stikerparent = new FrameLayout(this);
		stikerparent.setTag(stikertagCount - 1);
		stikerdrawingSurface = new Slate(this);
		stikergrandParent = new FrameLayout(this);
		stikergrandParent.addView(stikerparent);
		stikergrandParent.addView(stikerdrawingSurface);
		
		stickerView.addView(stikergrandParent);

		 // The Preferences and ImageLoader instances are created after the views and are not read
		 // anywhere else in this activity.
		 preferences = new
		 Preferences(getApplicationContext());
		 loader = new ImageLoader(this);

	}

	/**
	 * Looks up the toolbar buttons and layouts and sends every toolbar click to onClick.
	 */
	void initComponents() {
		// Set objRefrences for Button Object
		cropBtnObj = (ImageButton) findViewById(R.id.cropImageBtn);
		framebtnObj = (ImageButton) findViewById(R.id.frameImageBtn);
		saveImageButton = (ImageButton) findViewById(R.id.save_btn_id);
		sharebutton = (ImageButton) findViewById(R.id.share_btn_id);
		stickerView = (RelativeLayout) findViewById(R.id.sticker_id);
		setwallpaperImageButton = (ImageButton) findViewById(R.id.setaswallpaper_btn_id);
		outerLayout = (RelativeLayout) findViewById(R.id.outer_layout_id);
		showTextButton = (ImageButton) findViewById(R.id.textImageBtn);
		effectImageButton = (ImageButton) findViewById(R.id.EffectImageBtn);
		// set On Click

		effectImageButton.setOnClickListener(this);
		saveImageButton.setOnClickListener(this);
		showTextButton.setOnClickListener(this);
		cropBtnObj.setOnClickListener(this);
		framebtnObj.setOnClickListener(this);
		sharebutton.setOnClickListener(this);
		setwallpaperImageButton.setOnClickListener(this);

	}

	/**
	 * Sizes imageView, records its margins as the baseline that frame cancel restores, and picks
	 * the picture source. A byte-array extra named "image" takes precedence. Otherwise the URI
	 * extra is loaded on a fresh start, and the singleton's bitmap is reused after a configuration
	 * change. When the intent has no extras, nothing is loaded.
	 */
	void initImageView() {
		WindowManager mWinMg = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWinMg.getDefaultDisplay();
		_screenHeight = mDisplay.getHeight();
		_screenWidth = mDisplay.getWidth();
		String imageUri = getIntent().getStringExtra(
				getString(R.string.image_uri_flag));

		imageView = (ImageView) findViewById(R.id.image_view);
		frameView = (ImageView) findViewById(R.id.frame_id);

		// scaleY(180) is 180 percent of the screen height; on a 1280 px tall screen the view is
		// 2304 px tall. This depends on _screenHeight being set above.
		imageView.getLayoutParams().height = scaleY(180);  
		imageView.getLayoutParams().width = _screenWidth;

		RelativeLayout.LayoutParams lastSelectedImageParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		left_Margin = lastSelectedImageParams.leftMargin;
		right_Margin = lastSelectedImageParams.rightMargin;
		top_Margin = lastSelectedImageParams.topMargin;
		bottom_Margin = lastSelectedImageParams.bottomMargin;

		// Non-null only when the activity is recreated after a configuration change, because
		// onRetainNonConfigurationInstance returns a non-null Bundle. Only its presence is
		// checked.
		Object data = getLastNonConfigurationInstance();
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			imageProcessor = ImageProcessor.getInstance();
			byte[] byteArray = extras.getByteArray("image");

			if (byteArray != null) {
				// Any exception while decoding or displaying is caught and ignored, which leaves
				// imageView without a new bitmap.
				try {
					Bitmap mBitmap = BitmapFactory.decodeByteArray(byteArray, 0,
							byteArray.length);
					ImageProcessor.getInstance().setBitmap(mBitmap);
					imageView.setImageBitmap(mBitmap);
				} catch (Exception e) {
				}
			} else {
				if (data == null)
					openBitmap(imageUri);
				else {
					restoreBitmap();
				}
			}
		}
	}

	/**
	 * Shows the bitmap the ImageProcessor singleton still holds from before recreation; it does
	 * nothing if that bitmap is null.
	 */
	void restoreBitmap() {

		Bitmap b = ImageProcessor.getInstance().getBitmap();
		if (b != null) {
			imageView.setImageBitmap(b);
		}
	}

	/**
	 * The Bundle's content is never read; what matters is that it is non-null, which sends
	 * initImageView down the restore path.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {

		Bundle saveObject = new Bundle();
		saveObject.putInt("Bitmap", 0);
		return saveObject;
	}

	/**
	 * Decodes the URI through BitmapScalingUtil, stores the result in the singleton so later
	 * commands work on it, and displays it. An IOException is reported in a long toast.
	 */
	void openBitmap(String imageUri) {

		try {
			Bitmap bitmapObj = BitmapScalingUtil.bitmapFromUri(this,
					Uri.parse(imageUri));
			imageProcessor = ImageProcessor.getInstance();
			ImageProcessor.getInstance().setBitmap(bitmapObj);

			imageView.setImageBitmap(bitmapObj);

		} catch (IOException e) {

			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Crop and filter both use EDITOR_FUNCTION and leave their output in the singleton. On
	 * RESULT_OK that bitmap is shown again; any other result keeps the current image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {

		switch (requestCode) {

		case EDITOR_FUNCTION:
			if (resultcode == RESULT_OK) {
				imageView.setImageBitmap(ImageProcessor.getInstance()
						.getBitmap());

			}
			break;
		}

	}

	/**
	 * Share, wallpaper and save each render outerLayout again through saveFinalBitmapImage, so all
	 * of them capture the picture, frame and overlays as currently laid out.
	 */
	@SuppressLint("ServiceCast")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cropImageBtn:
			// Call for Crop Image Activity
			try {
				Intent imagecropintent = new Intent(this,
						ActivityCrop.class);
				startActivityForResult(imagecropintent, EDITOR_FUNCTION);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.frameImageBtn:
			// Frame mode makes this activity imageView's touch listener so the picture can be
			// dragged; select and cancel in showFrames remove it again.
			imageView.setOnTouchListener(this);
			showFrames();
			break;
		case R.id.textImageBtn:
			 showTexts();
			
			break;
		
		case R.id.EffectImageBtn:
			Intent imagefilterintent = new Intent(this,
					ActivityImageFilter.class);
			startActivityForResult(imagefilterintent, EDITOR_FUNCTION);
			break;
		case R.id.share_btn_id:
			 Bitmap savedImage = saveFinalBitmapImage();
			 // The composite is handed over through ShareImageFinal's static setter, not through
			 // an intent extra. The editor then finishes, so returning from sharing does not come
			 // back here.
			 ShareImageFinal.setBitmap(savedImage);
				 //Create Intent
			  Intent intent  = new Intent (this,ActivityShare.class );
			  mAdMobInterstitialAd.isLoaded();
			 mAdMobInterstitialAd.show();
			 
				
			  startActivity (intent);
			   finish();
			break;
			

		case R.id.setaswallpaper_btn_id:
			mAdMobInterstitialAd.isLoaded();
			 mAdMobInterstitialAd.show();
			 Bitmap WallPaper = saveFinalBitmapImage();
		
			 // The composite is stretched to exactly the screen size without keeping its aspect
			 // ratio; for example, 1080x900 on a 1080x1920 screen is stretched vertically.
			 WallPaper = Bitmap.createScaledBitmap(WallPaper, _screenWidth, _screenHeight,true);
			try
            {
                WallpaperManager myWallpaper = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
                myWallpaper.setWallpaperOffsetSteps(1, 1);
                myWallpaper.setBitmap(WallPaper);
                Toast.makeText(this, "Wallpaper Changed...", Toast.LENGTH_SHORT).show();
            } 
            catch(Exception e)
            {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
			 
			break;

		case R.id.save_btn_id:		
			mAdMobInterstitialAd.isLoaded();
			 mAdMobInterstitialAd.show();
			 Bitmap savedfinalImage = saveFinalBitmapImage();
			 savedImagePath = ImageStorageSDCARD.save(savedfinalImage,this);
			 // When the save fails, the break leaves the switch before the media scan and the
			 // "Saving..." toast.
			 if (savedImagePath == null) {
				 Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT).show();
				 break;
			 }
			 CustomAdapterScanner savedadapter = new CustomAdapterScanner(this);
			 // Scans the new file so that media and gallery apps can list it.
			 savedadapter.scanImage(savedImagePath);
			 Toast.makeText(this, "Saving...", Toast.LENGTH_SHORT).show();
			 
			break; 
		}
	}

	/**
	 * Replaces the bottom button bar with the frame gallery bar, and the top bar with a rotate, OK
	 * and cancel bar. The originals are made INVISIBLE, so they keep their space, and are restored
	 * by either button. Select commits through imageProcessor.save() and records the current
	 * margins and frame as the new baseline. Cancel shows the processor's bitmap again and
	 * restores the previous margins and frame.
	 */
	void showFrames() {
		
		
		mAdMobInterstitialAd.isLoaded();
		 mAdMobInterstitialAd.show();

		final int optionId = R.layout.layout_frames;
		final int above_layout_Id = R.layout.layout_rotation;

		final View below_layout = findViewById(R.id.buttonLayout);

		final View above_layout = findViewById(R.id.aboveLayout);

		final ViewGroup below_parent = (ViewGroup) below_layout.getParent();

		final ViewGroup above_parent = (ViewGroup) above_layout.getParent();

		final int below_index = below_parent.indexOfChild(below_layout);
		final int above_index = above_parent.indexOfChild(above_layout);

		below_layout.setVisibility(View.INVISIBLE);

		above_layout.setVisibility(View.INVISIBLE);

		final View replacing_above_layout = getLayoutInflater().inflate(
				above_layout_Id, above_parent, false);

		final View replacing_below_layout = getLayoutInflater().inflate(
				optionId, below_parent,// Parent view, parent is needed to
										// inflate layout params
				false);

		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the gallery bar to the parent's bottom edge; addView without an index places it
		// last among the children.
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		below_parent.addView(replacing_below_layout, rLParams);
		// Inserted at the old top bar's index so it takes that bar's place among its siblings.
		above_parent.addView(replacing_above_layout, above_index);

		ImageButton select_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.select_okbtn_id);

		ImageButton cancel_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.select_cancelbtn_id);

		ImageButton rotate_left_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.rotate_left_btn_id);

		ImageButton rotate_right_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.rotate_right_btn_id);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// This lookup works only because the inflated gallery bar was attached above, since
		// findViewById searches the attached view tree.
		Gallery gallery = (Gallery) findViewById(R.id.frame_gallery);
		gallery.setAdapter(new ImageAdapter(this));


		gallery.setOnItemClickListener(gallerylistener);
		rotate_left_btn.setOnClickListener(roteteLeftButtonListener);

		rotate_right_btn.setOnClickListener(roteteRightButtonListener);

		select_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				imageView.setOnTouchListener(null);
				imageProcessor.save();
				currentAngle = 0;
				RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) imageView
						.getLayoutParams();

				img = frameView.getBackground();

				// The margins left after dragging become the baseline that the next cancel
				// restores.
				left_Margin = lay.leftMargin;
				right_Margin = lay.rightMargin;
				bottom_Margin = lay.bottomMargin;
				top_Margin = lay.topMargin;

			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				imageView.setImageBitmap(ImageProcessor.getInstance()
						.getBitmap());
				currentAngle = 0;
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) imageView
						.getLayoutParams();
				lay.leftMargin = left_Margin;
				lay.rightMargin = right_Margin;
				lay.bottomMargin = bottom_Margin;
				lay.topMargin = top_Margin;
				above_layout.setVisibility(View.VISIBLE);
				imageView.setLayoutParams(lay);
				imageView.setOnTouchListener(null);
				// Restores the frame confirmed last time; img is null if none was ever confirmed,
				// which clears the frame.
				frameView.setBackgroundDrawable(img);

			}

		});

	}

	/**
	 * Position indexes the same eight frame drawables, in the same order, as
	 * ImageAdapter.mImageIds, so the two arrays must stay aligned or a tap applies a different
	 * frame than the thumbnail shown.
	 */
	OnItemClickListener gallerylistener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Integer[] mid = { R.drawable.cover_one, R.drawable.cover_two,
					R.drawable.cover_three, R.drawable.cover_four,
					R.drawable.cover_five, R.drawable.cover_six,
					R.drawable.cover_seven, R.drawable.cover_eight };
			frameView.setBackgroundResource(mid[position]);
		}
	};

	/**
	 * Uses raw screen coordinates so that moving the view does not shift the reference frame.
	 * Example: a down at raw (500,800) with margins left 100 and top 200 gives deltas (400,600); a
	 * move to (520,790) sets the margins to (120,190). Returning true consumes every event, so the
	 * image keeps receiving the MOVE stream.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			_xDelta = X - lParams.leftMargin;
			_yDelta = Y - lParams.topMargin;
			break;
		case MotionEvent.ACTION_UP:

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();

			layoutParams.leftMargin = X - _xDelta;
			layoutParams.topMargin = Y - _yDelta;

			// Negative right and bottom margins let the view extend past its parent, so
			// RelativeLayout keeps its size when it is dragged toward the right or bottom edge.
			layoutParams.rightMargin = -imageView.getWidth();
			layoutParams.bottomMargin = -imageView.getHeight();

			imageView.setLayoutParams(layoutParams);
			break;
		}

		outerLayout.invalidate();
		return true;
	}

	@Override
	public void onProcessStart() {

	}

	/**
	 * Called when a command started by rotate90Image finishes; the rotated bitmap replaces the
	 * displayed one.
	 */
	@Override
	public void onProcessEnd(Bitmap result) {

		imageView.setImageBitmap(result);
		imageView.invalidate();
	}

	OnClickListener roteteLeftButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// 270 degrees clockwise is the same turn as 90 degrees to the left, and stays
			// non-negative under the modulo in rotate90Image.
			rotate90Image(270);
		}

	};

	OnClickListener roteteRightButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			rotate90Image(90);
		}
	};

	/**
	 * Adds the step to currentAngle modulo 360, so 90 then 270 returns to 0. The command receives
	 * the total angle for the session, not the 90-degree step. The process listener is set before
	 * runCommand so that onProcessEnd receives the result.
	 */
	void rotate90Image(int angle) {

		ImageProcessor.getInstance().setApplicationCotnext(
				getApplicationContext());
		RotateCommand rc = new RotateCommand();

		currentAngle = (currentAngle + angle) % 360;
		rc.setAngle(currentAngle);

		imageProcessor.setProcessListener(this);
		imageProcessor.runCommand(rc);

		imageView.invalidate();
	}

	/**
	 * Draws the whole outerLayout tree into a new ARGB_8888 bitmap of the same size, at 4 bytes
	 * per pixel, so 1080x1920 takes about 8.3 MB. If the layout has not been measured, its width
	 * is 0 and Bitmap.createBitmap throws.
	 */
	Bitmap saveFinalBitmapImage() {
		Bitmap bitmap = Bitmap.createBitmap(
				outerLayout.getWidth(),
				outerLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(bitmap);

		outerLayout.draw(mCanvas);

		return bitmap;
	}

	/**
	 * Returns a percentage of the screen height. Multiplying before the integer division keeps
	 * precision: 1280*20/100 = 256.
	 */
	public int scaleY(int proportion)

	{
		return _screenHeight * proportion / 100;
	}
	

	/**
	 * Returning true for BACK stops the default finish; the exit dialog decides instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back Button is pressed
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			exitDialogBox();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Same percentage-of-screen-height formula as scaleY.
	 */
	public int ScaleText(int txt)
	{
		return _screenHeight*txt / 100;
	}
	

	/**
	 * The dialog is not cancelable, so back and outside taps do not dismiss it; only Yes finishes
	 * the activity, and No just closes the dialog.
	 */
	public void exitDialogBox() {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				ActivityDPEditor.this);
		 
		// set title
		alertDialogBuilder.setTitle("Done !! Why Not Try More");
 
		// set dialog message
		alertDialogBuilder
			.setMessage("Click yes to exit!")
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, close
						// current activity
						ActivityDPEditor.this.finish();
						
					}
				  })
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});
				
		// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
 
				// show it
				alertDialog.show();
		

	}
	/**
	 * Decodes a drawable resource into a Photograph, tags it from the shared counter, adds it on
	 * top of stikerparent and fades it in. stikerisInteractive is false until the fade ends.
	 */
	public void addDrawableToParent(int id) {
		++stikerimageCount;
		stikerisInteractive = false;
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), id);
		Photograph pic = new Photograph(this, bmp, bmp, 0.0f, 150, 3, false);
		pic.setTag(stikertagCount++);

		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(PICTURE_ADD_DURATION);

		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				stikerisInteractive = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stikerisInteractive = true;
			}
		});
		stikerparent.addView(pic);
		pic.startAnimation(anim);
	}
	/**
	 * Hit-tests the topmost sticker under the pointer. The map entry is stored even on a miss, so
	 * later MOVE and UP events find it, but it becomes valid only when a Photograph was hit. A hit
	 * records the down point, adds a contact to the sticker, toggles marked and locked on a third
	 * contact, and brings the sticker to the front.
	 */
	void handleActionDown(int ptrIndex, int ptrId, MotionEvent event) {
		int x = (int) event.getX(ptrIndex);
		int y = (int) event.getY(ptrIndex);
		View touchedView = getTouchedView(x, y);
		TouchPoint tp = new TouchPoint(x, y, ptrId, ptrIndex, touchedView.getTag());
		tp.setValidity(false);
		tp.isDown = true;
		if (touchedView instanceof Photograph) {
			Photograph pic = (Photograph) touchedView;
			stikercurrview = touchedView;
			deletstickerview = true;

			downpointX = event.getX();
			downpointY = event.getY();
			pic.addTouchPoint(new TouchPoint(x, y, ptrId, ptrIndex, null));

			pic.isHighQuality = true;

			if (pic.getCountPointsOfContact() == 3) {
				pic.isMarked = !pic.isMarked;
				pic.isLocked = !pic.isLocked;
			}
			touchedView.bringToFront();
			// invalidate to redraw
			stikerparent.invalidate();
			tp.extra = touchedView.getTag();
			tp.setValidity(true);

		}

		stikerptrMap.put(ptrId, tp);

	}

	/**
	 * Removes this pointer's contact from the sticker it was on and marks the entry invalid but
	 * keeps it in the map.
	 */
	void handleActionUp(int ptrIndex, int ptrId, MotionEvent event) {
		int x = (int) event.getX(ptrIndex);
		int y = (int) event.getY(ptrIndex);
		TouchPoint tp = stikerptrMap.get(ptrId);
		if (tp.isValid()) {
			Photograph pic;
			pic = (Photograph) stikerparent.findViewWithTag(tp.extra);
			pic.removeTouchPoint(ptrId);
			pic.isHighQuality = false;
		}

		tp.setValidity(false);
		tp.isDown = false;

		stikerptrMap.put(ptrId, tp);

	}

	/**
	 * For each pointer with a valid entry, it computes the movement since the last stored
	 * position. One contact translates the sticker. Two contacts use the other finger as a pivot:
	 * the change in distance drives setScale and the change in inclination drives the angle.
	 */
	void handleActionMove(int ptrCount, MotionEvent event) {

		// Compares pointer index 0 with the down point exactly, so any movement at all cancels the
		// delete state.
		if (downpointX == event.getX() && downpointY == event.getY()) {
			deletstickerview = true;
		} else {
			deletstickerview = false;
		}
		for (int index = 0; index < ptrCount; index++) {
			
			int ptrId = event.getPointerId(index);
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);
			TouchPoint tp = stikerptrMap.get(ptrId);

			if (tp != null && tp.isValid()) {

				int dx = x - tp.getX();
				int dy = y - tp.getY();

				if (dx == 0 && dy == 0) {
					// nothing to do
					continue;
				}

				// scrub filter
				if (Math.abs(dx) >= 3
						|| Math.abs(dy) >= 3) {

					Photograph pic;
					pic = (Photograph) stikerparent.findViewWithTag(tp.extra);

					int numPtsContact = pic.getCountPointsOfContact();
					pic.refresh();

					if (numPtsContact == 1) {
						try {
							pic.translate(dx, dy);
						} catch (Exception e) {
						}

					} else if (numPtsContact == 2) {

						// Get the angle between the two points of contact
						try {
							TouchPoint[] ptsOfContact = pic
									.getPointsOfContact();
							TouchPoint point;
							if (ptsOfContact[0].pointerId != ptrId) {
								point = ptsOfContact[0];
							} else {
								point = ptsOfContact[1];
							}

							float oldDistBetweenPoints = getDistance(
									point.getX(), point.getY(), tp.getX(),
									tp.getY());
							float newDistBetweenPoints = getDistance(
									point.getX(), point.getY(), x, y);
							float diff = newDistBetweenPoints
									- oldDistBetweenPoints;

							// Rotation
							float angleOld = getInclination(point.getX(),
									point.getY(), tp.getX(), tp.getY());
							float angleNew = getInclination(point.getX(),
									point.getY(), x, y);

							float theta = angleNew - angleOld;

							// getInclination wraps at plus or minus 90 degrees. Going from 89 to
							// -89 gives theta = -178, which is discarded instead of spinning the
							// sticker nearly half a turn.
							if (Math.abs(theta) > 100) {
								theta = 0.0f;
							}

							// Rotate
							pic.setAngle(pic.getAngle() + theta);

							// The distance change is truncated to int before being passed on; for
							// example, 12.7 px becomes 12.
							pic.setScale((int) diff, 0.005f);
						} catch (Exception e) {
							// silently ignore
						}
					}
				}

			}

			// update
			tp.putXY(x, y);
			stikerptrMap.put(ptrId, tp);
		}

	}

	/**
	 * Walks the children from last to first, because later children draw on top, and returns
	 * stikerparent when no sticker contains the point.
	 */
	View getTouchedView(int x, int y) {

		int numViews = stikerparent.getChildCount();
		for (int i = numViews - 1; i >= 0; --i) {
			if (stikerparent.getChildAt(i) instanceof Photograph) {
				Photograph pic = (Photograph) stikerparent.getChildAt(i);

				if (pic.isPointInROI(x, y)) {
					return pic;
				}
			}
		}

		return stikerparent;
	}

		/**
		 * Asks for confirmation, then removes the sticker last touched and decrements the sticker
		 * count.
		 */
		void deletePicDilog() {
	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                switch (which){
	                case DialogInterface.BUTTON_POSITIVE:
	                    stikerparent.removeView(stikercurrview);
	                    --stikerimageCount;
	                    
	                    break;

	                case DialogInterface.BUTTON_NEGATIVE:
	                	dialog.dismiss();

	                    break;
	                }
	            }
	        };

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Are you sure you want to Delete picture ?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	    }
		
		/**
		 * Removes the text item last touched from the shared overlay container and decrements the
		 * text count.
		 */
		void deletePicDilogTxt() {
	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                switch (which){
	                case DialogInterface.BUTTON_POSITIVE:
	                    stikerparent.removeView(txtcurrview);
	                    --txtimageCount;
	                    
	                    break;

	                case DialogInterface.BUTTON_NEGATIVE:
	                	dialog.dismiss();

	                    break;
	                }
	            }
	        };

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Are you sure you want to Delete Text ?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	    }
		
		
		void selectPicDilog() {
	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                switch (which){
	                case DialogInterface.BUTTON_POSITIVE:
	                	dialog.dismiss();

	                    break;
	                }
	            }
	        };

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Select a Picture  !!").setPositiveButton("OK", dialogClickListener).show();
	    }

	/**
	 * Swaps the bars the same way showFrames does and opens the text entry dialog straight away.
	 * It also installs long-click and touch listeners on stikergrandParent to move, scale, rotate
	 * and delete text items. Select and cancel detach the touch listener, and cancel also removes
	 * the most recently added overlay child when it is a text item.
	 */
	void showTexts() {
		
		final int above_layout_Id = R.layout.layout_selection;
		final int below_screen_Id = R.layout.layout_show_text;

		final View below_layout = findViewById(R.id.buttonLayout);

		final View above_layout = findViewById(R.id.aboveLayout);

		final ViewGroup below_parent = (ViewGroup) below_layout.getParent();

		final ViewGroup above_parent = (ViewGroup) above_layout.getParent();

		final int above_index = above_parent.indexOfChild(above_layout);

		below_layout.setVisibility(View.INVISIBLE);

		above_layout.setVisibility(View.INVISIBLE);

		final View replacing_above_layout = getLayoutInflater().inflate(
				above_layout_Id, above_parent, false);

		final View replacing_below_layout = getLayoutInflater().inflate(
				below_screen_Id, below_parent,// Parent view, parent is needed to
												// inflate layout params
				false);

		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		below_parent.addView(replacing_below_layout, rLParams);
		above_parent.addView(replacing_above_layout, above_index);

		ImageButton text_one_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.textone_btn_id);

		ImageButton text_two_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.texttwo_btn_id);

		ImageButton text_three_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.textthree_btn_id);

		ImageButton text_four_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.textfour_btn_id);

		ImageButton select_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.above_selectbtn_id);

		ImageButton cancel_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.above_cancelbtn_id);
		// These listeners are replaced by the anonymous ones set further down; the last
		// setOnClickListener call wins.
		text_one_Button.setOnClickListener(this);
		text_two_Button.setOnClickListener(this);
		text_three_Button.setOnClickListener(this);

		selectEditText();

		select_btn.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
					
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				stikergrandParent.setOnTouchListener(null);

			}
		});
		
		

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				stikergrandParent.setOnTouchListener(null);
				// A ClassCastException, raised when the last child is a sticker, is caught, so
				// only a trailing text item is removed.
				int lastchild = stikerparent.getChildCount();
				if (lastchild != 0) {
					try {
						RotatingTextView pic;
						pic = (RotatingTextView) stikerparent
								.getChildAt(lastchild - 1);
						stikerparent.removeView(pic);
					} catch (Exception e) {
					}
				}
				
			}
		});

		// The delete dialog opens only when text is interactive, a text item was touched, and the
		// finger has stayed within the tap box.
		stikergrandParent.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				if (txtisInteractive) {
					if (txtcurrview != null && deletTxtview) {
						deletePicDilogTxt();
					}
				}

				TxtlongClick = true;
				
				return false; 
			}
			
		});

		stikergrandParent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (txtisInteractive) {

					int action = event.getAction();
					int count = event.getPointerCount();

					int actionResolved = action & MotionEvent.ACTION_MASK;

					// Pointer events are folded into the plain codes: POINTER_DOWN (5) - 5 = 0 =
					// ACTION_DOWN and POINTER_UP (6) - 5 = 1 = ACTION_UP. A second finger down
					// arrives as 0x0105, giving action 0 and pointer index (0x0105 & 0xff00) >>> 8
					// = 1.
					if (actionResolved >= MotionEvent.ACTION_POINTER_DOWN
							&& actionResolved <= MotionEvent.ACTION_POINTER_UP) {
						// POINTER_DOWN is kicked in
						actionResolved -= MotionEvent.ACTION_POINTER_DOWN;
					}

					int ptrIndex = 0;

					if (count > 1) {
						ptrIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
					}

					int ptrId = event.getPointerId(ptrIndex);

					switch (actionResolved) {

					case MotionEvent.ACTION_DOWN:
						handleActionDowntxt(ptrIndex, ptrId, event);
						break;

					case MotionEvent.ACTION_UP:

						// Clearing this on every lift means a long click can no longer offer
						// deletion once the finger is up.
						deletTxtview = false;
						handleActionUptxt(ptrIndex, ptrId, event);
						break;

					case MotionEvent.ACTION_MOVE:

						handleActionMovetxt(count, event);
						break;

					}

					stikerdrawingSurface.update(stikerptrMap);
				}

				if (TxtlongClick) {
					TxtlongClick = false;
				}
				// Returning false lets the view's own onTouchEvent run, which is where the long
				// click that triggers the delete dialog is detected.
				return false;
			}
		});
		
		// Reopens the entry dialog so another text item can be added.
		text_one_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				selectEditText();
				
			}
		});

		
		text_two_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] typeFaces = {"fonts/mailrays.ttf",
						"fonts/SFCartoonistHand-Bold.ttf",
						"fonts/aaaiight-fat.ttf",
						"fonts/BLESD___.otf",
						"fonts/Chicago House_trial.ttf",
						"fonts/Gabriola.ttf",
						"fonts/Cupid.ttf",
						"fonts/FiolexGirls.ttf"};  

				final Dialog dialog = new Dialog(ActivityDPEditor.this);

				dialog.setContentView(R.layout.popup_fontstyle_picker);

				ListView textFontList = (ListView) dialog
						.findViewById(R.id.show_text_fonts_id);

				textFontList.setAdapter(new CustomAdapterFont(ActivityDPEditor.this, typeFaces));
				textFontList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The typeface is built from the asset path at the tapped position, so the
						// list adapter must show the fonts in this array's order.
						tf = Typeface.createFromAsset(
								getAssets(), typeFaces[position]);
						
						if (txtcurrview instanceof RotatingTextView) {
							RotatingTextView pic = (RotatingTextView)txtcurrview;
							pic.txtsetfont();
							pic.refresh();
						}

					dialog.dismiss();
					}
				});

				WindowManager.LayoutParams WMLP = dialog.getWindow()
						.getAttributes();

				// The font dialog is anchored to the left edge, with width at screen/1.3 (1080 px
				// gives 830) and full screen height.
				WMLP.width = (int) (_screenWidth / 1.3);
				WMLP.height = _screenHeight;

				WMLP.gravity = Gravity.LEFT;

				dialog.getWindow().setAttributes(WMLP);
				dialog.show();

			}
		});
		
		
		//Color picker
		text_three_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					// The picker starts at red with the alpha slider visible; Ok stores the colour
					// and applies it to the selected text item, while Cancel leaves everything
					// unchanged.
					final ColorPickerDialog d = new ColorPickerDialog(
							ActivityDPEditor.this, Color.RED);
					d.setAlphaSliderVisible(true);

					d.setButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							color = d.getColor();
							
							if (txtcurrview instanceof RotatingTextView) {
								RotatingTextView pic = (RotatingTextView)txtcurrview;
								pic.txtsetcolor();
								pic.refresh();
						
						}

						}
					});

					d.setButton2("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {


								}
							});


					d.show();

				} catch (Exception e) {

					Toast.makeText(getApplicationContext(),
							e.toString(), Toast.LENGTH_LONG).show();
				}
			
			}
		});

		text_four_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
			// Editing needs an overlay child and a text item touched at least once; txtcurrview is
			// only ever assigned a RotatingTextView.
			if (stikerparent.getChildCount() > 0 && txtcurrview != null) {
				
				selectEditOldText();
			}
			
		}
		});

	}

	/**
	 * Prefills the dialog with the last entered text. OK stores the input even when it is empty
	 * but adds a text item only when it is non-empty; exceptions are swallowed and the dialog is
	 * dismissed either way.
	 */
	void selectEditText() {
		final Dialog dialog = new Dialog(ActivityDPEditor.this);
		dialog.setContentView(R.layout.popup_text);

		final EditText selectText = (EditText) dialog
				.findViewById(R.id.show_textonimage_id);

		selectText.setText(text);

		Button okButton = (Button) dialog.findViewById(R.id.select_okbtn_id);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 mAdMobInterstitialAd.isLoaded();
				 mAdMobInterstitialAd.show();
				
				try{
				text = selectText.getText().toString();

		        String SelectedTextOnImage = selectText.getText().toString();
       
				if (SelectedTextOnImage.length() != 0) {
					
				    addDrawableToParent(SelectedTextOnImage);
				}
				
				}
				catch (Exception e)
				{
					
				}
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	
	
	/**
	 * Prefills the dialog with the selected item's current string; OK passes non-empty input
	 * through UpdatedTxt and editTxt. The dismiss is inside the try block, so the dialog stays
	 * open if anything before it throws.
	 */
	void selectEditOldText() {

		final Dialog dialog = new Dialog(ActivityDPEditor.this);
		dialog.setContentView(R.layout.popup_text); 
	
		final EditText selectText = (EditText) dialog
				.findViewById(R.id.show_textonimage_id);
		RotatingTextView pic = (RotatingTextView) txtcurrview;

		selectText.setText(pic.str);

		Button okButton = (Button) dialog.findViewById(R.id.select_okbtn_id);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				try{
				
				 mAdMobInterstitialAd.isLoaded();
				 mAdMobInterstitialAd.show();
		        String SelectedTextOnImage = selectText.getText().toString();
			
				if (SelectedTextOnImage.length() != 0) {
						UpdatedTxt = SelectedTextOnImage;
						if (txtcurrview instanceof RotatingTextView) {
							RotatingTextView pic = (RotatingTextView)txtcurrview;
							pic.editTxt();
							pic.refresh();
					
					}
						
				}
				
				dialog.dismiss();
				}
				
				catch (Exception e)
				{
					
				}
			}
		});

		dialog.show();

	}
	
	
	/**
	 * Creates a RotatingTextView with a random value from 150 to 249 (nextInt(100) gives 0..99),
	 * tags it from the shared counter, and fades it in; the text touch listener ignores events
	 * until the fade ends.
	 */
	public void addDrawableToParent(String str) {
		++txtimageCount;
		Random rand = new Random();
		txtisInteractive = false;

		RotatingTextView pic = new RotatingTextView(this, str, 0.0f, rand.nextInt(100) + 150, 3,
				false);

		pic.setTag(stikertagCount++);

		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(PICTURE_ADD_DURATION);

		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				txtisInteractive = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				txtisInteractive = true;
			}
		});
		stikerparent.addView(pic);
		pic.startAnimation(anim);
		
	}



	void handleActionDowntxt(int ptrIndex, int ptrId, MotionEvent event) {
		int x = (int) event.getX(ptrIndex);
		int y = (int) event.getY(ptrIndex);

		// Hit-tests only text items; a touch on a sticker falls through to stikerparent and leaves
		// the entry invalid.
		View touchedView = getTouchedViewtxt(x, y);

		TouchPoint tp = new TouchPoint(x, y, ptrId, ptrIndex,
				touchedView.getTag());

		if (tp != null && tp.isValid()) {
			tp.setValidity(false);
			tp.isDown = true;
		}

		// Tracks only text items, recording the down point and the current selection used by the
		// font, colour, edit and delete actions.
		if (touchedView instanceof RotatingTextView) {
			RotatingTextView pic = (RotatingTextView) touchedView;

			downpointX = event.getX();
			downpointY = event.getY();
			deletTxtview = true;
			txtcurrview = touchedView;
			pic.addTouchPoint(new TouchPoint(x, y, ptrId, ptrIndex, null));

			pic.isHighQuality = true;

			if (pic.getCountPointsOfContact() == 3) {
				pic.isMarked = !pic.isMarked;
				pic.isLocked = !pic.isLocked;
			}
			touchedView.bringToFront();
			// invalidate to redraw
			stikerparent.invalidate();

			tp.extra = touchedView.getTag();
			tp.setValidity(true);
		}

		stikerptrMap.put(ptrId, tp);
	}

	void handleActionUptxt(int ptrIndex, int ptrId, MotionEvent event) {
		int x = (int) event.getX(ptrIndex);
		int y = (int) event.getY(ptrIndex);

		TouchPoint tp = stikerptrMap.get(ptrId);
		// A pointer that went down while text was not interactive has no entry, so its lift is
		// skipped.
		if (tp == null) {
			return;
		}

		if (tp.isValid()) {
			RotatingTextView pic;
			pic = (RotatingTextView) stikerparent.findViewWithTag(tp.extra);
			pic.removeTouchPoint(ptrId);
			pic.isHighQuality = false;
		}

		tp.setValidity(false);
		tp.isDown = false;

		stikerptrMap.put(ptrId, tp);

	}

	void handleActionMovetxt(int ptrCount, MotionEvent event) {
		float tapT = 10;
		// A 20 px square centred on pointer index 0. For example, with the down point at
		// (200,300), a move to (208,305) keeps delete allowed, while (215,300) cancels it.
		RectF rect = new RectF(event.getX() - tapT,
				event.getY() - tapT,
				event.getX() + tapT,
				event.getY() + tapT);
		
		if (rect.contains(downpointX, downpointY))
			
			deletTxtview = true;
		else
			deletTxtview = false;
		
		for (int index = 0; index < ptrCount; index++) {
			int ptrId = event.getPointerId(index);
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);

			TouchPoint tp = stikerptrMap.get(ptrId);
			// A finger that went down before the item turned interactive has no entry.
			if (tp == null) {
				continue;
			}

			if (tp.isValid()) {
				int dx = x - tp.getX();
				int dy = y - tp.getY();
				if (dx == 0 && dy == 0) {

					continue;
				}
				// scrub filter
				if (Math.abs(dx) >= 3
						|| Math.abs(dy) >= 3) {

					RotatingTextView pic;
					pic = (RotatingTextView) stikerparent.findViewWithTag(tp.extra);

					// Translate or rotate or scale
					int numPtsContact = pic.getCountPointsOfContact();

					if (numPtsContact == 1) {


						try {
							pic.translate(dx, dy);
						} catch (Exception e) {
						}

					} else if (numPtsContact == 2) {

						// Get the angle between the two points of contact
						try {
							TouchPoint[] ptsOfContact = pic
									.getPointsOfContact();
							TouchPoint point;
							if (ptsOfContact[0].pointerId != ptrId) {
								point = ptsOfContact[0];
							} else {
								point = ptsOfContact[1];
							}

							float oldDistBetweenPoints = getDistance(point.getX(),
									point.getY(), 
									tp.getX(),
									tp.getY());
							float newDistBetweenPoints = getDistance(point.getX(),
									point.getY(),
									x, y);
							float diff = newDistBetweenPoints - oldDistBetweenPoints;


							// Rotation
							float angleOld = getInclination(
									point.getX(),
									point.getY(),
									tp.getX(),
									tp.getY());
							float angleNew = getInclination(
									point.getX(),
									point.getY(),
									x, y);

							float theta = angleNew - angleOld;

							// Discards the jump caused by the inclination wrapping at plus or
							// minus 90 degrees, as in the sticker handler.
							if (Math.abs(theta) > 100) {
								theta = 0.0f;
							}

							// Rotate
							pic.setAngle(pic.getAngle() + theta);

							pic.setScale(
									(int) diff,
									0.005f);

						} catch (Exception e) {
							// silently ignore
						}
					}
				}
			}
			// update
			tp.putXY(x, y);
			stikerptrMap.put(ptrId, tp);
		}

	}

	/**
	 * Same top-down search as getTouchedView, but matching only text items.
	 */
	View getTouchedViewtxt(int x, int y) {


		int numViews = stikerparent.getChildCount();

		for (int i = numViews - 1; i >= 0; --i) {
			if (stikerparent.getChildAt(i) instanceof RotatingTextView) {
				RotatingTextView pic = (RotatingTextView) stikerparent.getChildAt(i);
				if (pic.isPointInROI(x, y)) {
					return pic;
				}



			}
		}
		return stikerparent;
	}
	/**
	 * Straight-line distance; for example, (0,0) to (3,4) gives 5.
	 */
	float getDistance(int x1, int y1, int x2, int y2) {
		float dist = (float) Math
				.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		return dist;
	}

	/**
	 * Returns the line's angle in degrees, between -90 and 90, or 90 for a vertical line. Only
	 * orientation counts: (0,0) to (10,10) and (10,10) to (0,0) both give 45.
	 */
	float getInclination(int x1, int y1, int x2, int y2) {
		if (x2 - x1 == 0) {
			return 90;
		}

		float m = (float) (y2 - y1) / (x2 - x1);
		return (float) ((float) Math.atan(m) * 180 / Math.PI);
	}







	/**
	 * Supplies the frame thumbnails for the gallery in frame mode; the list order must match
	 * gallerylistener's array.
	 */
	public class ImageAdapter extends BaseAdapter {
		int galleryItemBackground;
		private Context context;
		Integer[] mImageIds = { R.drawable.cover_one, R.drawable.cover_two,
				R.drawable.cover_three, R.drawable.cover_four,
				R.drawable.cover_five, R.drawable.cover_six,
				R.drawable.cover_seven, R.drawable.cover_eight };

		public ImageAdapter(Context c) {
			context = c;
			TypedArray attr = context.obtainStyledAttributes(R.styleable.FiltersGallery);
			// 0 is returned if the attribute is not set. The array is recycled right after because
			// TypedArray instances are pooled.
			galleryItemBackground = attr.getResourceId(
					R.styleable.FiltersGallery_android_galleryItemBackground, 0);
			attr.recycle();

		}
		
		public int getCount() {
            return mImageIds.length;
		}

		/**
		 * The item and its id are both just the position; the click listener maps the position to
		 * a frame itself.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds a new view on every call instead of reusing convertView. Each thumbnail is a
			// square of 20 percent of the screen height, stretched with FIT_XY, on the themed
			// gallery item background.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(mImageIds[position]);
			imageView
					.setLayoutParams(new Gallery.LayoutParams(scaleY(20), scaleY(20)));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(galleryItemBackground);
			return imageView;

		}
	}

}
