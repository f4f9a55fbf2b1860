package com.synenix.mathgame.board;

/**
 * On a background thread, decrements countdown once a second and redraws after each step, then
 * puts 10 back.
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
				Thread.sleep(1000);
			}
			
			board.countdown = 10;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
