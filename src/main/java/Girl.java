/*
 * MIDlet entry point: its constructor builds a GameCanvas and shows it, start and pause do
 * nothing, and destroy ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Girl extends MIDlet{
	private Display display;
	private GameCanvas canvas;
	public Girl(){
		display = Display.getDisplay(this);
		canvas = new GameCanvas(this);
		display.setCurrent(canvas);
	}
	public void startApp() {
		
	}
	public void pauseApp() {
		
	}
	public void destroyApp(boolean unconditional) {
		this.notifyDestroyed();
	}
}
