/*
 * Draws the game's screens on a full-screen canvas that repaints itself from its own thread about
 * every 50 ms until running is cleared, then stops the music and destroys the midlet. On the first
 * paint after gameState changes, paint loads that state's images through splash, then it draws the
 * state's screen. keyPressed routes keys by gameState. splash is given the canvas, so the state
 * can change outside these methods.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*
 * 游戏画布类: the screens of the game and the loop that draws them
 */
public class GameCanvas extends Canvas implements Runnable{
	Girl midlet;
	SplashScreen splash;
	int screenWidth;
	int screenHeight;
	/**
	 * Drawn states are 0 sound question, 666 intro, 777 menu dialog, 2 black game screen and 3
	 * exit confirmation.
	 */
	int gameState = 0;
	/**
	 * Starting at -1 makes the first paint differ from gameState 0, so it loads the state-0
	 * assets.
	 */
	int shownState = -1;
	int soundFlag = 0;
	int menuIndex = 0;
	boolean running = true;
	
	public GameCanvas(Girl midlet){
		this.midlet = midlet;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		splash = new SplashScreen(this, screenWidth, screenHeight);
		// Started last, after splash exists, because each repaint reaches splash through paint.
		new Thread(this).start();
	}
	
	public void run(){
		while(running){
			repaint();
			serviceRepaints();
			try{
				Thread.sleep(50);
			}catch(InterruptedException e){}
		}
		splash.stopMusic();
		midlet.destroyApp(true);
	}
	
	protected void paint(Graphics g){
		//进入新的状态
		if(gameState != shownState){
			shownState = gameState;
			switch(gameState){
				case 0:
					splash.loadAssets();
					break;
				case 666:
					splash.releaseTitle();
					splash.loadBackground();
					break;
				case 777:
					splash.loadButtons();
					break;
			}
		}
		switch(gameState){
			case 0:
				//声音选择
				splash.drawTitle(g);
				splash.drawScroll(g);
				break;
			case 666:
				//动画
				splash.drawIntro(g);
				break;
			case 777:
				splash.drawConfirm(g);
				break;
			case 2:
				g.setColor(0x0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				break;
			case 3:
				//确认退出
				splash.drawAnswer(g);
				break;
		}
	}
	
	protected void keyPressed(int keyCode){
		switch(gameState){
			case 0:
				splash.handleSoundKey(keyCode);
				break;
			case 777:
				splash.handleMenuKey(keyCode);
				break;
			case 2:
				// Buttons are loaded here because paint only loads assets on entering 0, 666 or
				// 777, not state 3.
				if(keyCode == -7){
					splash.loadButtons();
					gameState = 3;
				}
				break;
			case 3:
				splash.handleConfirmKey(keyCode);
				break;
		}
	}
}
