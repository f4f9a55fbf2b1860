package com.synenix.mathgame.board;

/**
 * On a background thread, decrements countdown once a second and redraws after each step, then
 * puts 10 back, also when a frame fails. The frame at 0 starts the new round, which ends the loop.
 */
class CountdownTask implements Runnable {

	final GameView board;
	
	CountdownTask(GameView board) {
		this.board = board;
	}
	
	@Override
	public void run() {
		try {
			while (board.countdown > 0) {
				board.countdown--;
				board.drawFrame();
				if (board.countdown == 10) {
					break;
				}
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			board.countdown = 10;
		}
	}

}
