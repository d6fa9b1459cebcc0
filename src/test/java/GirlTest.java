/*
 * Each test gets a fresh host from start and ends it in quit by clearing running, then waits until
 * the host's current MIDlet is no longer this Girl. Tests that need a second run call quit and
 * start themselves. press injects a key and blocks until the event queue has handled it, so the
 * assertions after it see the new state. await polls for work done on the canvas thread, such as
 * image loading and timed state changes. Keys -6 and -7 are the two soft buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.sound.midi.MidiSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Runs the game in MicroEmulator's headless mode: the host creates Girl, Girl its GameCanvas,
 * and the keys go through the host's event queue as the phone's soft buttons send them.
 */
public class GirlTest{
	Girl girl;
	GameCanvas game;
	
	@Before
	public void start() throws Exception{
		Headless.main(new String[]{"--usesystemclassloader", "Girl"});
		girl = (Girl)MIDletBridge.getCurrentMIDlet();
		// The canvas becomes current after startup, so the test waits before casting it.
		await(() -> Display.getDisplay(girl).getCurrent() != null);
		game = (GameCanvas)Display.getDisplay(girl).getCurrent();
	}
	
	//ends the loop as the game's own quit does
	@After
	public void quit() throws Exception{
		game.running = false;
		awaitDestroyed();
	}
	
	@Test
	public void startsOnTheSoundQuestion() throws Exception{
		// The first paint fills these images, so the test waits rather than checking at once.
		await(() -> game.splash.scrollImages[1] != null);
		assertEquals(0, game.gameState);
		assertNotNull(game.splash.titleImage);
	}
	
	@Test
	public void soundChoiceStartsTheIntro() throws Exception{
		// Key 53, the 5 digit key, is not an answer, so the state stays 0.
		press(53);
		assertEquals(0, game.gameState);
		press(-6);
		assertEquals(1, game.soundFlag);
		assertEquals(666, game.gameState);
		// Only checks that the sound resource parses as a MIDI sequence.
		assertNotNull(MidiSystem.getSequence(getClass().getResourceAsStream("/sound/g.mid")));
		// The host is restarted so that -7 is tried from a fresh sound question.
		quit();
		start();
		press(-7);
		assertEquals(0, game.soundFlag);
		assertEquals(666, game.gameState);
	}
	
	@Test
	public void introHandsOverToTheMenu() throws Exception{
		long begin = System.currentTimeMillis();
		press(-7);
		//dotImages[2] is the last image loadBackground loads
		await(() -> game.splash.dotImages != null && game.splash.dotImages[2] != null);
		assertNull(game.splash.titleImage);
		assertNotNull(game.splash.background);
		assertNotNull(game.splash.frames[4]);
		await(() -> game.gameState == 777);
		// The intro lasts more than two seconds before the menu appears.
		assertTrue(System.currentTimeMillis() - begin > 2000);
		assertEquals(0, game.menuIndex);
		// The intro frames are released once the menu is reached.
		assertNull(game.splash.frames);
	}
	
	@Test
	public void menuDialogGoesBackOrQuits() throws Exception{
		toMenu();
		press(-6);
		assertEquals(2, game.gameState);
		assertNull(game.splash.buttons);
		quit();
		start();
		toMenu();
		press(-7);
		assertEquals(SplashScreen.STATE_ANSWER, game.splash.state);
		press(-6);
		assertFalse(game.running);
		awaitDestroyed();
	}
	
	@Test
	public void exitConfirmationFromTheGameScreen() throws Exception{
		toMenu();
		press(-6);
		press(-7);
		// These buttons come from keyPressed's state-2 branch.
		assertNotNull(game.splash.buttons[3]);
		// Here -7 turns down the exit and returns to the game screen.
		press(-7);
		assertEquals(2, game.gameState);
		assertNull(game.splash.buttons);
		// The same path is taken a second time, and this time -6 confirms the exit.
		press(-7);
		press(-6);
		assertFalse(game.running);
		awaitDestroyed();
	}
	
	void toMenu() throws Exception{
		press(-7);
		await(() -> game.gameState == 777 && game.splash.buttons != null && game.splash.buttons[3] != null);
	}
	
	//a key as the phone sends it; returns once the canvas has handled it
	void press(int code) throws Exception{
		MIDletBridge.getMIDletAccess(girl).getDisplayAccess().keyPressed(code);
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(girl).callSerially(done::countDown);
		// The five-second cap fails the test instead of hanging it.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
	
	void awaitDestroyed() throws Exception{
		await(() -> MIDletBridge.getCurrentMIDlet() != girl);
	}
	
	static void await(BooleanSupplier condition) throws Exception{
		// The ten-second deadline makes a stalled condition fail with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while(!condition.getAsBoolean()){
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
