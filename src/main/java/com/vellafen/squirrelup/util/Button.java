package com.vellafen.squirrelup.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 建立一个按钮类，控制精灵的创建与大小位置；
 * 注意，该类控制的是位图的画面，而非物理系统
 */
public class Button {
	
	/**
	 * 点击状态码
	 */
	public boolean is_clicked = false;
	/**
	 * 按钮横纵坐标
	 */
	protected int x;
	protected int y;
	/**
	 * 按钮坐标起始位置
	 */
	protected int startX;
	protected int startY;
	/**
	 * 按钮当前坐标
	 */
	protected int currentX;
	protected int currentY;
	/**
	 * 当前透明度
	 */
	private int alpha;
	/**
	 * 画笔对象
	 */
	private Paint btn_paint = new Paint();
	/**
	 * 按钮在视图中基于自身的矩形
	 */
	public Rect rect_btn;
	/**
	 * 按钮图像_点击时显示/未点击时显示
	 */
	private Bitmap bitmapClicked,bitmapNormal;

	/**
	 * 按钮构造方法
	 * @param _bitmapNormal
	 * @param _bitmapClicked
	 * @param _x
	 * @param _y
	 * @param alpha
	 */
	public Button(Bitmap _bitmapNormal,Bitmap _bitmapClicked,int _x,int _y,int alpha){
		this.alpha = alpha;
		this.x = _x;
		this.y = _y;
		this.startX = _x;
		this.startY = _y;
		this.currentX = _x;
		this.currentY = _y;
		// The hit area is sized from the normal bitmap only, so the clicked bitmap is expected to
		// have the same size.
		this.rect_btn = new Rect(_x, _y, _x+_bitmapNormal.getWidth(), _y+_bitmapNormal.getHeight());
		this.bitmapNormal = _bitmapNormal;
		this.bitmapClicked = _bitmapClicked;
		btn_paint.setStyle(Paint.Style.STROKE);
	    btn_paint.setColor(Color.RED);
	}
	
	/**
	 * 将图片所有像素的透明度置为给定百分比
	 * 
	 * @param sourceImg
	 * @param number
	 */
	public static Bitmap setAlpha(Bitmap sourceImg, int number) {
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
		// The number is a percentage from 0 to 100, scaled to a 0–255 alpha byte; for example, 50
		// becomes 50*255/100 = 127 after integer division.
		number = number * 255 / 100;
		for (int i = 0; i < argb.length; i++) {
			// Keeps each pixel's RGB but replaces its alpha byte outright, so pixels that were
			// transparent become visible at the given alpha.
			argb[i] = (number << 24) | (argb[i] & 0x00ffffff);
		}
		// Returns a new bitmap. The source bitmap is left as it was and is not recycled here.
		sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
		return sourceImg;
	}


	/**
	 * 包含判断
	 * 
	 * @param _touchx
	 * @param _touchy
	 * @return
	 */
	public boolean isClicked(int _touchx, int _touchy){
		boolean b;
		// A hit sets is_clicked, but a miss never clears it. Call setClickOff to reset it.
		if(rect_btn.contains(_touchx, _touchy)){
			is_clicked = true;
			b = true;
		}else{
			b = false;
		}
		return b;
	}
	
	/**
	 * Each hit toggles is_clicked and returns true. A miss leaves the state unchanged and returns
	 * false.
	 */
	public boolean toggleIfClicked(int _touchx, int _touchy) {
		boolean b;
		if (rect_btn.contains(_touchx, _touchy)) {
			if (is_clicked == false) {
				is_clicked = true;
				b = true;
			} else if(is_clicked == true ){
					is_clicked = false;
					b = true;
			}else{
				b = false;
			}
		} else {
			b = false;
		}
		return b;
	}
	
	/**
	 * Hit test only; is_clicked is not changed.
	 */
	public boolean contains(int _touchx, int _touchy) {
		boolean b;
		if (rect_btn.contains(_touchx, _touchy)) {
			b = true;
		}else{
			b = false;
		}
		return b;
	}
	
	public void setClickOff(){
		is_clicked = false;
	}
	
	public void setClickOn(){
		is_clicked = true;
	}
	
	/**
	 * 显示画面
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas){
		if(is_clicked){
			// The same alpha is used in both states. Paint.setAlpha expects 0–255.
			btn_paint.setAlpha(alpha);
			canvas.drawBitmap(bitmapClicked, x, y, btn_paint);
		}else{
			btn_paint.setAlpha(alpha);
			canvas.drawBitmap(bitmapNormal, x, y, btn_paint);
		}
	}
	
	/**
	 * 设置坐标
	 * 
	 * @param _x
	 * @param _y
	 */
	public void setPosition(int _x,int _y){
		// Moves the drawing position and the hit area together. startX and startY keep the
		// construction position.
		this.x = _x;
		this.y = _y;
		this.currentX = _x;
		this.currentY = _y;
		this.rect_btn.left = _x;
		this.rect_btn.top = _y;
		this.rect_btn.right = _x+bitmapNormal.getWidth();
		this.rect_btn.bottom = _y+bitmapNormal.getHeight();
	}
	

	/**
	 * @return the currentX
	 */
	public int getCurrentX() {
		return currentX;
	}

	/**
	 * @param currentX the currentX to set
	 */
	public void setCurrentX(int currentX) {
		this.currentX = currentX;
	}

	/**
	 * @return the currentY
	 */
	public int getCurrentY() {
		return currentY;
	}

	/**
	 * @param currentY the currentY to set
	 */
	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	/**
	 * 回收位图资源
	 */
	public void recycle(){
		// After this, draw must not be called, because it would draw recycled bitmaps.
		if(null!=bitmapClicked){
			bitmapClicked.recycle();
		}
		if(null!=bitmapNormal){
			bitmapNormal.recycle();
		}
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @param x the x to set
	 */
	public void setX(int x) {
		// Moves only the drawing position. rect_btn and currentX stay where they were, so touches
		// still hit the old area; use setPosition to move both.
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}

	/**
	 * @param y the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * @return the startX
	 */
	public int getStartX() {
		return startX;
	}

	/**
	 * @param startX the startX to set
	 */
	public void setStartX(int startX) {
		this.startX = startX;
	}

	/**
	 * @return the startY
	 */
	public int getStartY() {
		return startY;
	}

	/**
	 * @param startY the startY to set
	 */
	public void setStartY(int startY) {
		this.startY = startY;
	}

	/**
	 * @return the alpha
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * @param alpha the alpha to set
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
}
