/*
 * Moves the monster 3 px down every 500 ms and repaints, until the game stops running.
 */
package com.synenix.mathgame.board;

/**
 * 怪物移动线程
 * 
 */
class MonsterMover implements Runnable {
	final GameView2 game;

	MonsterMover(GameView2 game) {
		this.game = game;
	}

	@Override
	public void run() {
		try {
			// running is checked again after the sleep, so no move lands after game over.
			while (game.running) {
				Thread.sleep(500);
				if (game.running) {
					game.monsterY += 3;
					game.drawFrame();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
