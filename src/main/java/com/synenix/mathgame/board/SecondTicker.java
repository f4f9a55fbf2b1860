/*
 * Adds one second to the elapsed time and repaints, once a second, while the game runs.
 */
package com.synenix.mathgame.board;

/**
 * 计时器，每秒+1
 * 
 */
class SecondTicker implements Runnable {
	final GameView2 game;

	SecondTicker(GameView2 game) {
		this.game = game;
	}

	@Override
	public void run() {
		try {
			while (game.running) {
				game.elapsedSeconds++;
				game.drawFrame();
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
