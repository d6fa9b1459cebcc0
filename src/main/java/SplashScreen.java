/*
 * Draws and handles keys for the intro animation, sound prompt, scrolling strip and exit
 * confirmation, and moves between screens by writing GameCanvas's gameState, soundFlag, menuIndex
 * and running fields. Images come from /logo by name through the load methods, and the matching
 * release methods drop them, so each draw method needs its loader to have run first. The MIDI
 * player is made once and then reused by playMusic and stopMusic.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/*
 * 游戏欢迎界面类
 */
class SplashScreen { 
	public final int modeIntro = 1;
	public final int modeExit = 2;
	public final int timeLimit = 999;
	int phase = 0;
	int width = 0;
	int height = 0;
	int limit = timeLimit;
	GameCanvas game;
	int keyState = 0;	
	Graphics graphics;
	boolean[] flags = {false,false};
	Image titleImage = null;
	/**
	 * The constructor replaces these defaults with half the given size, e.g. 240x320 gives
	 * 120,160.
	 */
	int centerX = 176;
	int centerY = 220;
	Image background;
	Image[] frames;
	Image[] dotImages;
	Image scrollImages[] = new Image[2];
	int leftFrame = 0;
	int middleFrame = 1;
	int rightFrame = 2;
	int tick;
	Player player;
	static final int STATE_ASK = 0;
	static final int STATE_ANSWER = 1;
	int state;
	Image exitImage;
	Image[] buttons;
	int nullFlag = 0;
	
	public SplashScreen(GameCanvas game,int w,int h){
		this.game = game;
		width = w;
		height = h;
		centerX = width/2;
		centerY = height/2;
		System.out.println("cx==="+centerX);
		System.out.println("cy===="+centerY);
	}
	
	/*
	 * Handles key input when the sound
	 * screen is displayed. 声音的键事件处理
	 */
	void handleSoundKey(int code) {
		System.out.println("keyCode==="+code);
    // Both handled codes set soundFlag to 1 or 0 and gameState to 666, but only -6 also starts the
    // music; any other code is ignored.
    switch (code ) {
      case -6: 
      	game.soundFlag = 1;
      	playMusic();
      	game.gameState = 666;
          keyState = 0;
      break;
      case -7:
      	game.soundFlag = 0;
          keyState = 0;
      	game.gameState = 666;
			  break;
      }
    }
    
  void drawTitle(Graphics g) {
     g.setColor(0x0);
    g.fillRect(0,0,game.screenWidth,game.screenHeight);
    g.drawImage(titleImage, game.screenWidth/2, 40, Graphics.TOP|Graphics.HCENTER);
	}
  
  //加载动画的图片
	public void loadAssets(){
		// The title is loaded only once; an IOException leaves it null, and the scroll images and
		// music player are loaded either way.
		if(titleImage == null){
			try{
				titleImage = Image.createImage("/sjm/3.png");
			}catch(IOException e){}
		}
		loadScrollImages();
	}
	
	public void drawIntro(Graphics g){
		// tick goes up once per call: calls 1–19 show frames 0–2, 20–39 cycle the dots, 40–59 show
		// frames 3, 0 and 4, and from 60 the images are dropped and gameState becomes 777.
		tick = tick + 1;
		g.drawImage(background, centerX, centerY, Graphics.VCENTER|Graphics.HCENTER);
		if(tick < 20){
		  g.drawImage(frames[0], centerX - frames[0].getWidth() -2, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		  g.drawImage(frames[1], centerX + 2, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		  g.drawImage(frames[2], centerX + frames[2].getWidth() + 6, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		}else if(tick < 40){
		  g.drawImage(dotImages[leftFrame], centerX - dotImages[0].getWidth() - 2, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		  g.drawImage(dotImages[middleFrame], centerX + 2, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		  g.drawImage(dotImages[rightFrame], centerX + dotImages[0].getWidth() + 6, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		  // Each index steps through 0..2, one apart, e.g. (0,1,2) then (1,2,0) then (2,0,1), so
		  // the dots seem to move.
		  leftFrame = (leftFrame + 1) % 3;
		  middleFrame = (middleFrame + 1) % 3;
		  rightFrame = (rightFrame + 1) % 3;
		}else if(tick < 60){
			g.drawImage(frames[3], centerX - frames[3].getWidth() - 20, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		  g.drawImage(frames[0], centerX + 2, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		  g.drawImage(frames[4], centerX + frames[4].getWidth() + 7, centerY + 12, Graphics.VCENTER|Graphics.HCENTER);
		}else if(tick >= 60){
			player = null;
			releaseBackground();
			game.menuIndex = 0;
			game.gameState = 777;
		}
	}
	
	//画滚屏
	public void drawScroll(Graphics g){
		// Only the bottom 100 pixels are drawn; the strips' left edges are centerX minus half
		// their width, at height-55 and height-100.
		g.setClip(0,game.screenHeight-100,game.screenWidth,100);
		g.drawImage(scrollImages[0], centerX-scrollImages[0].getWidth()/2, game.screenHeight - 55, Graphics.TOP|Graphics.LEFT);
		g.drawImage(scrollImages[1], centerX-scrollImages[1].getWidth()/2, game.screenHeight - 100, Graphics.TOP|Graphics.LEFT);
		// Sets the clip back to a 240x320 area so later drawing is not held to the strip.
		g.setClip(0, 0, 240, 320);
	}
	
	
	
	public void loadScrollImages(){
		try{
			for(int i=0;i<scrollImages.length;i++){ 
				// Loads /logo/s0.png and /logo/s1.png.
				scrollImages[i] = loadImage( "s"+i);
			}
			createMusicPlayer();
				
		}catch(Exception e){
			
		}
	}
	
	public void releaseTitle(){
		titleImage=null;
		// The array itself is dropped, not just its entries, so drawScroll must not run after
		// this.
		scrollImages=null;
	}
	
	/**
	 * Turns a name into /logo/name.png, e.g. "bg" gives /logo/bg.png; a failed load gives null
	 * instead of an exception.
	 */
	public Image loadImage(String path){
		try{
			//不存在的图片加载以后返回null而不是exception
			return Image.createImage("/logo/"+path + ".png");
		}catch(Exception e){
			System.out.println("load_Image:"+path+" don't exist!");
			return null;
		}
	}
	
	public void loadBackground(){
		try{
	    // Frames are /logo/0.png to 4.png and the dots are 5.png to 7.png.
	    background = loadImage("bg");
		frames = new Image[5];
		for(int i=0;i<frames.length;i++){
		  frames[i] = loadImage("" + i);
		}
		dotImages = new Image[3];
		for(int i=0;i<dotImages.length;i++){
		  dotImages[i] = loadImage("" + (i + 5));
		}
	  }catch(Exception e){
		
	}
		// Resetting tick makes drawIntro start again from its first phase.
		tick = 0;
	}
	
	public void releaseBackground(){
		background = null;
		frames = null;
		dotImages = null;
	}
	
	public void stopMusic(){
		  try{
	  		// player exists only after createMusicPlayer or playMusic has made one.
	  		if(player != null){
	  			player.stop();
	  		}
	  		
	  	}catch(Exception e){
	  		e.printStackTrace();
	  	}
	  }
	private void createMusicPlayer(){
		try{
	  		// Made once here without prefetch; playMusic later starts this same player.
	  		if(player == null){
	  			player = Manager.createPlayer(
	  					getClass().getResourceAsStream("/sound/g.mid"),
	  					"audio/midi");
	  		}
	  		
	  	}catch(Exception e){
	  		e.printStackTrace();
	  	}
	}
	public void playMusic(){
		try{
			 // A player is made and prefetched only if none exists; an existing one is started as
			 // it is.
			 if(player == null){
	    		player = Manager.createPlayer(
				  getClass().getResourceAsStream("sound/g.mid")
				  ,"audio/midi"
				  );
				player.prefetch();
	    	}
	    	
			player.start();
			
	    }catch(Exception ex){
	    	// Any failure to create or start the player is only printed.
	    	System.out.println("G+.mid,\u58f0\u8132\u51bc\u9042\u6ca1\u7266\u5bfc\u5fd1");
	    }
	}
	
	
	public void drawConfirm(Graphics g){
		g.setColor(0x0);
    g.fillRect(0,0,game.screenWidth,game.screenHeight);
    
    // state picks the prompt (text and buttons 0 and 1) or the answer view (exitImage with buttons
    // 3 and 2).
    switch(state){
    	case STATE_ASK:
    		g.setColor(0xffffff);
    		
    		g.drawString("确认退出", game.screenWidth/2, game.screenHeight/2 - 10, Graphics.TOP|Graphics.HCENTER);
    		// The prompt still draws when loadButtons has not run or an image is missing.
    		if(buttons != null && buttons[0] != null){
        	 g.drawImage(buttons[0],0,game.screenHeight, Graphics.BOTTOM| Graphics.LEFT);
        	}
            if(buttons != null && buttons[1] != null){
        	 g.drawImage(buttons[1],game.screenWidth,game.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        	}
    		break;
    	case STATE_ANSWER:
    		g.drawImage(exitImage, game.screenWidth/2, game.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
            g.drawImage(buttons[3],0,game.screenHeight, Graphics.BOTTOM| Graphics.LEFT);
            g.drawImage(buttons[2],game.screenWidth,game.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    		
    		break;
    }
	}

	/**
	 * Shows the answer view with buttons 1 and 0, whatever state holds.
	 */
	public void drawAnswer(Graphics g){	
		g.setColor(0x0);
	  g.fillRect(0,0,game.screenWidth,game.screenHeight);
	  g.drawImage(exitImage, game.screenWidth/2, game.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(buttons[1],0,game.screenHeight, Graphics.BOTTOM| Graphics.LEFT);
        g.drawImage(buttons[0],game.screenWidth,game.screenHeight, Graphics.BOTTOM | Graphics.RIGHT); 
	}
	public void handleMenuKey(int code){
		// In the ask state, -6 releases buttons and sets gameState to 2, and -7 moves to the
		// answer state. In the answer state, -6 clears running and -7 ends the MIDlet.
		switch(code){
			case -6:
				switch(state){
					case STATE_ASK:
						game.gameState = 2;
						releaseButtons();
						return;
					case STATE_ANSWER:
						game.running = false;
						return;
				}
				return ;
			case -7:
				switch(state){
					case STATE_ASK:
						state = STATE_ANSWER;
						return;
					case STATE_ANSWER:
						game.midlet.notifyDestroyed();
						return;
				}
				return;
		}		
	}	
	public void handleConfirmKey(int code){
		// -6 clears running; -7 releases buttons and sets gameState back to 2.
		switch(code ){
			case -6:
				//确定
				game.running = false;
				break;	
			case -7:
				//取消
				releaseButtons();
				game.gameState = 2;
				break;			
		}
	}
	
	  
    public void loadButtons(){
    	// Loads /logo/exit.png and /logo/00.png to 03.png; missing ones stay null.
    	exitImage = loadImage("exit");
    	buttons = new Image[4];
    	for(int i=0;i<buttons.length;i++){
    		buttons[i] = loadImage("0" + i); 
    	}
    	
    }
    public void releaseButtons(){
    	// Draw methods that use these need loadButtons to run again first.
    	exitImage = null;
    	buttons = null;
    }
}
