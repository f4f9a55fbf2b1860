package com.synenix.mathgame.board;

/**
 * 
 * 倒计时 10-0
 * 
 */
class CountdownTicker implements Runnable {
	final GameView2 game;

	CountdownTicker(GameView2 game) {
		this.game = game;
	}

	@Override
	public void run() {
		try {
			// Counts from 10 to 0 at one-second intervals and skips the sleep after 0. Resetting
			// to 10, also when a frame fails, lets the next game over start a new countdown.
			while (game.countdown > 0) {
				game.countdown--;
				game.drawFrame();
				if (game.countdown > 0) {
					Thread.sleep(1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			game.countdown = 10;
		}
	}
}
