/*
 * Integer codes for screens, sprite sheets and buttons, held as static final constants that are
 * inlined wherever they are used.
 */
package com.vellafen.squirrelup.util;

/**
 * 游戏常量类
 *
 */
public class Constant {
	
	//Logo,欢迎界面，cg显示
	public final static int LOGO = 0;
	public final static int WELCOME = 1;
	public final static int GAMECG = 2;
	
	/**
	 * STARTGAME continues the sequence after the three opening-screen codes, so every code in this
	 * class is distinct from every other and can be compared safely.
	 */
	public final static int STARTGAME = 3;
	//sprite sheet
	public final static int CHARGE = 4;
	public final static int HELP = 5;
	public final static int DEVIL = 6;
	public final static int VINEMONSTER = 7;
	public final static int SPIDER = 8;
	public final static int GECKO = 9;
	public final static int SCORPION = 10;
	public final static int CENTIPEDE = 11;
	public final static int FIREBALL = 12;
	
	public final static int FIRSTLOGO = 13;
	/**
	 * 按钮编号
	 */
	public final static int RETRYBTN = 15;
	public final static int BACKBTN = 16;
	public final static int PAUSEBTN = 17;
	public final static int STARTBTN = 18;
	public final static int OPTIONBTN = 19;
	public final static int EXITBTN = 20;
	public final static int CLOSEBTN = 21;
	public final static int HELPBTN = 22;
	public final static int ABOUTBTN = 23;
	public final static int NEXTBTN = 24;
	/**
	 * Music and sound each get separate on and off codes, four in all, rather than one toggled
	 * code.
	 */
	public final static int MUSICON = 25;
	public final static int MUSICOFF = 26;
	public final static int SOUNDON = 27;
	public final static int SOUNDOFF = 28;
	public final static int RESUMEBTN = 29;
	public final static int RETURNWHENPAUSE = 30;
}
