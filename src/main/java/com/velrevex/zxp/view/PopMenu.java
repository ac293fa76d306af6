/*
 * Shows an answer as HTML in a transparent WebView inside a full-width popup that drops down
 * beside an anchor view. The WebView and popup are built once in the constructor and reused.
 * showContent_answer loads new content into the same WebView, showAsDropDown positions and shows
 * the popup, and dismiss hides it. isShowPopu reports whether a page load has finished since its
 * own listener was installed.
 */
package com.velrevex.zxp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.parse.HtmlPicParse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * WebView答案显示弹窗
 *
 */
public class PopMenu {
	private WebView analysisView;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	//设置答案窗口是否显示
	private boolean isshowpopu=false;
	public PopMenu(Context mContext){
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_answer, null);
		analysisView=(WebView) view.findViewById(R.id.web_analysis);
		analysisView.setBackgroundColor(Color.TRANSPARENT);
		// The current scale is cut to a whole percent before being enlarged by 1.3, so a scale of
		// 1.0 gives 100 and then an initial scale of 130 percent.
		analysisView.setInitialScale((int)((int)(analysisView.getScale()*100)*1.3));

		popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

	}
	public void showContent_answer(Chapters chaptersData) {
		analysisView.loadUrl("");
		try {
			String htmlContent=new HtmlPicParse().parse(chaptersData);
			// Every U+E004 character is removed from the parsed HTML before it is displayed.
			htmlContent=htmlContent.replaceAll("\uE004", "");
			//显示答案内容
			analysisView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	public void showAsDropDown(View parent,Boolean isLeftPageAnswer) {
		if(popupWindow!=null){
			// The horizontal offset depends on which page the answer belongs to: 930 pixels right
			// for the left page and 600 pixels left otherwise, both 2 pixels below the anchor.
			if(isLeftPageAnswer){
				//将PopupWindow的出现点向右移动（x,y）；
				popupWindow.showAsDropDown(parent, 930, 2);
			}else{
				popupWindow.showAsDropDown(parent, -600, 2);
			}

			// Focus and outside touch are set after the popup is shown, so update() is what
			// applies them to the visible popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			//在屏幕中更新popupWindow
			popupWindow.update();
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
	public boolean isShowPopu() {
		analysisView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				//网页载入完成后执行的操作
				isshowpopu=true;
				super.onPageFinished(view, url);
			}
		});
		// Returns the flag as it is now. It turns true only when a page finishes loading after a
		// client has been installed here, and it is never reset.
		return isshowpopu;
	}
}
