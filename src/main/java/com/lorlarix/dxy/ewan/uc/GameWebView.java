/*
 * A JavaScript-enabled WebView that a caller attaches to a FrameLayout with open and detaches with
 * close. open adds the view once, guarded by is_open, can add a "返回" button whose click runs
 * close, and requests focus. close removes the button and the view, destroys the WebView, drops
 * the clients and layout, clears is_open and only then notifies the callback given to
 * setCloseCallback. setViewParams sizes the view from the current activity's display metrics,
 * which it gets through AppInterface.
 */
package com.lorlarix.dxy.ewan.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class GameWebView extends WebView {
	
	private GameWebViewClient web_view_client = null;
	private GameWebChromeClient web_chrome_client = null;
	private Button  close_btn = null;
	/**
	 * is_open is true between a successful open and the next close, and both methods check it.
	 */
	private Boolean is_open = false;
	private FrameLayout frame_layout = null;
	private ICloseWebViewCallback close_callback = null;
	private float default_scale = 0;
	
	public GameWebView(Context context) {
		super(context);
		
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// A scale of 0 leaves the starting zoom to the WebView's own default instead of a fixed
		// percentage.
		setInitialScale(0);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);

        getSettings().setJavaScriptEnabled(true);

        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        
        // With wide viewport off, pages lay out to the view's own width rather than a viewport
        // width they declare.
        getSettings().setUseWideViewPort(false);

        // Both clients are kept in fields so getmUploadMessage can reach the chrome client later.
        web_view_client = new GameWebViewClient();
        setWebViewClient(web_view_client);
        
        web_chrome_client = new GameWebChromeClient();
        setWebChromeClient(web_chrome_client);
	}
	
	public void setViewParams(int screen_width, int screen_height) {
        DisplayMetrics dm = new DisplayMetrics();
        AppInterface.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// screen_width is a design width: 150 design units are scaled to pixels and taken off the
		// display width, e.g. 1920 px with screen_width 1280 gives 1920/1280*150 = 225, so width
		// is 1695; screen_width must not be 0.
		int width = dm.widthPixels - (int) ((float) dm.widthPixels/screen_width * 150.0f);
        // The factor is 0.0, so height always equals the full display height.
        int height = dm.heightPixels - (int) ((float) dm.heightPixels/screen_height * 0.0f);

        android.widget.FrameLayout.LayoutParams layout_params = new android.widget.FrameLayout.LayoutParams(width, height);
        layout_params.topMargin = 0;
        layout_params.leftMargin = 0;
        setLayoutParams(layout_params);
	}
	
	// Resets the default zoom scale via reflection, trying the field locations of different WebView implementations
	private void addFocusChangeListen() {
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	Field field;
				try {
					field = WebView.class.getDeclaredField("mDefaultScale");
					field.setAccessible(true);
					field.getFloat(this);
					field.setFloat(this, default_scale);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
					try {
	    				Field field_zoom_manager = WebView.class.getDeclaredField("mZoomManager");
	    				field_zoom_manager.setAccessible(true);
	    				Object zoomManager = field_zoom_manager.get(this);
	    				
	    				Field default_scale_zoom_manager = field_zoom_manager.getType().getDeclaredField("mDefaultScale");
	        			default_scale_zoom_manager.setAccessible(true);
	        			default_scale_zoom_manager.getFloat(zoomManager);
	        			default_scale_zoom_manager.setFloat(zoomManager, default_scale);
	    			} catch (SecurityException ee) {
	    				ee.printStackTrace();
	    			} catch (IllegalArgumentException | IllegalAccessException e1) {
	    				e.printStackTrace();
	    			} catch (NoSuchFieldException e1) {
	    	        	e1.printStackTrace(); 
	    	        	try {
	    					Field field_provider = WebView.class.getDeclaredField("mProvider");
	    					field_provider.setAccessible(true);
	    					Object provider = field_provider.get(this);
	    					
	    					Field field_provider_zoom_manager = provider.getClass().getDeclaredField("mZoomManager");
	    					field_provider_zoom_manager.setAccessible(true);
	    					Object zoomManager = field_provider_zoom_manager.get(provider);
	    					
	    					Field default_scale_zoom_manager = field_provider_zoom_manager.getType().getDeclaredField("mDefaultScale");
	    	    			default_scale_zoom_manager.setAccessible(true);
	    	    			default_scale_zoom_manager.getFloat(zoomManager);
	    	    			default_scale_zoom_manager.setFloat(zoomManager, default_scale);
	    				} catch (Exception eee) {
	    					eee.printStackTrace();
	    				} 
	    			}
				}
            }
        });
	}
	
	public ValueCallback<Uri> getmUploadMessage() {
		// Returns null once close has run, because close sets the chrome client to null.
		return (web_chrome_client == null) ? null : web_chrome_client.getmUploadMessage();
	}
	
    private void addCloseBtn() {
    	// Requires frame_layout, which only open sets, and adds at most one button until close
    	// clears close_btn.
    	if ((close_btn == null) && (frame_layout != null)) {
            DisplayMetrics dm = new DisplayMetrics();
            AppInterface.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    		int width = dm.widthPixels;
			int height = dm.heightPixels;
			
			close_btn = new Button(AppInterface.getActivity());
			close_btn.setText("返回");
			
	        // The button is one eighth of the screen each way; its left edge sits 319 px in from
	        // the right, e.g. width 1920 gives leftMargin 1601 and a 240 px button ending at 1841.
	        FrameLayout.LayoutParams btn_params = new FrameLayout.LayoutParams(width / 8, height / 8);
	        btn_params.leftMargin = width - 319;
	        btn_params.topMargin = 100;
	        frame_layout.addView(close_btn, btn_params);
	        
	        close_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					close();
				}
			});
    	}
    }
    
    public void setCloseCallback(ICloseWebViewCallback close_callback) {
    	this.close_callback = close_callback;
    }
    
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }
    
    public void open(FrameLayout frame_layout, Boolean is_need_close_btn) {
    	// A second open while open skips addView, which would fail for a view that already has a
    	// parent, and keeps the first layout, ignoring the new argument.
    	if (is_open == false) {
    		this.frame_layout = frame_layout;
        	
            frame_layout.addView(this);
            
    		is_open = true;
    	}
    	
        // is_need_close_btn is unboxed here, so passing null throws NullPointerException; a later
        // open can still add the button if an earlier one did not.
        if (true == is_need_close_btn) {
        	addCloseBtn();
        }
        
        requestFocus();
    }

    public void close() {
		// A close while not open does nothing, so a second click or call is harmless.
		if (is_open) {
		    if (close_btn != null) {
		    	frame_layout.removeView(close_btn);
		    	
		    	close_btn = null;
		    }
		    
        	// The view is removed from its parent before destroy() tears down its internal state.
        	frame_layout.removeView(this);
        	
            destroy();

            this.web_chrome_client = null;
            this.web_view_client = null;
            this.frame_layout = null;
            
        	is_open = false;
        	
        	// The callback runs last, after every field is reset, so it sees a closed view.
        	if (close_callback != null) {
        		close_callback.onClose();
        	}
		}
    }

}
