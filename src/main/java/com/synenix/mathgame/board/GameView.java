/*
 * Runs a two-player arithmetic race on a SurfaceView. The bottom half holds one player's status
 * bar, answer row and question, and the top half draws the same layout turned 180 degrees for the
 * other player. A correct bottom-row tap adds 50 to boundaryY and a wrong one subtracts 50; the
 * top row does the reverse, and a bitmap marker follows boundaryY. drawFrame repaints everything
 * and, through checkWinner, spots boundaryY crossing a win line, runs CountdownTask and restarts
 * the round. The setters must run before surfaceCreated, which builds the first questions from
 * them.
 */
package com.synenix.mathgame.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.synenix.mathgame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private Canvas canvas;
	private SurfaceHolder surfaceHolder;
	private Context context;
	
	public GameView(Context context){
		super(context);
		this.context = context;
		surfaceHolder = getHolder();
		
		surfaceHolder.addCallback(this);
		
		paint.setAntiAlias(true);
	}
	
	/**
	 * A quarter of the view width, set in startGame. Each of the four choices owns one column, for
	 * both drawing and hit-testing.
	 */
	private int columnWidth;
	
	/**
	 * Vertical centre of the marker, reset to half the height in startGame. With a height of 1000
	 * the win lines are at 200 and 800. Starting from 500, seven net moves of 50 give 150 or 850,
	 * which ends the round; six moves reach only 200 or 800, which is not yet past the line.
	 */
	private int boundaryY;
	
	private int leftOperand;
	private int rightOperand;
	private int leftOperand2;
	private int rightOperand2;
	
	private int answer;
	private int answer2;
	
	private boolean inputEnabled;
	
	private String firstEquation;
	private String secondEquation;
	
	/**
	 * Reads getWidth and getHeight, so it runs from surfaceCreated and checkWinner rather than
	 * from the constructor. It regenerates both players' questions.
	 */
	private void startGame() {
		columnWidth = getWidth()/4;
		boundaryY = getHeight()/2;
		inputEnabled = true;
		
		generateFirstQuestion();
		generateSecondQuestion();
	}
	
	/**
	 * Exclusive upper bounds for random operands. They must be positive, because Random.nextInt
	 * rejects a bound of zero or less.
	 */
	private int scopeForMultiplyAndDevide = 5;
	private int scopeForAddAndMinus = 10;
	
	private List operators = new ArrayList();
	private Random random = new Random();
	private Paint paint = new Paint();
	
	/**
	 * Pixel heights of the bottom status bar and the answer row above it. Mirrored at the top,
	 * together they fix both win lines in checkWinner.
	 */
	private int statusBarHeight = 100;
	private int answerAreaHeight = 100;
	
	private Integer correctIndex = null;
	private List choices = new ArrayList();
	
	private Integer correctIndex2 = null;
	private List choices2 = new ArrayList();

	private void drawColumnLine(int i) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		canvas.drawLine(columnWidth*i, getHeight()-answerAreaHeight-statusBarHeight, columnWidth*i, getHeight()-answerAreaHeight, paint);
	}
	
	private void drawNumber(int value, int column) {
		final float baseY = getHeight()-statusBarHeight;
		paint.setColor(Color.WHITE);
		paint.setTextSize(50);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(value + "", columnWidth*column + columnWidth/2, baseY-answerAreaHeight/3, paint);
	}
	
	private void drawBottomText(String text) {
		final float baseY = getHeight();
		paint.setColor(Color.WHITE);
		paint.setTextSize(50);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(text, 5, baseY-statusBarHeight/3, paint);
	}
	
	private void drawRotatedText(String text, int color) {
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.save();
		canvas.rotate(-90, getWidth()/2, getHeight()/2);
		float baseY = getHeight()/2;
		paint.setColor(color);
		paint.setTextSize(50);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(text, getWidth()/2, baseY, paint);
		canvas.restore();
	}
	
	/**
	 * Draws three inner dividers and one number per column. Index i of the list lands in column i,
	 * which is what the hit test in onTouchEvent relies on.
	 */
	private void drawChoices(List choices) {
		for (int i = 1; i <= 3; i++) {
			drawColumnLine(i);
		}
		
		for (int i = 0; i < choices.size(); i++) {
			drawNumber((Integer) choices.get(i), i);
		}
	}
	
	/**
	 * Synchronized because it is called on the UI thread, from touches and surfaceCreated, and
	 * also on CountdownTask's thread. checkWinner paints the centre band and marker first. The
	 * rotated pass then reuses the same draw methods, so the top half needs no coordinates of its
	 * own.
	 */
	final synchronized void drawFrame() {
		canvas = surfaceHolder.lockCanvas();
		
		checkWinner();

		drawBars();

		drawBottomText(firstEquation);
		drawChoices(choices);
		
		// the second player's half is drawn upside down
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.save();
		canvas.rotate(180, getWidth()/2, getHeight()/2);

		
		drawBars();

		drawBottomText(secondEquation);
		drawChoices(choices2);
		
		canvas.restore();
		
		surfaceHolder.unlockCanvasAndPost(canvas);
	}
	
	/**
	 * add and minus take operands from 0 to scopeForAddAndMinus-1, and the other operators use the
	 * multiply scope. For example, level2 gives 0-99 for add and 0-19 for multiply.
	 */
	private void generateFirstOperands(String operator) {
		if ("minus".equals(operator) || "add".equals(operator)) {
			leftOperand = random.nextInt(getScopeForAddAndMinus());
			rightOperand = random.nextInt(getScopeForAddAndMinus());
		} else {
			leftOperand = random.nextInt(getScopeForMultiplyAndDevide());
			rightOperand = random.nextInt(getScopeForMultiplyAndDevide());
		}
	}
	
	/**
	 * Runs at the start of every frame. Past a win line, the frame with countdown at 10 starts
	 * CountdownTask. While countdown is above 0, frames show the rotated message, block input and
	 * return before the marker is drawn. The frame that sees 0 restarts the round and resets
	 * countdown to 10.
	 */
	private void checkWinner() {
		drawCenterArea();
		if (boundaryY < statusBarHeight+answerAreaHeight) {
			// A countdown still at 10 means no thread is counting yet, so this frame launches the
			// thread that drives the following frames.
			if (countdown == 10) {
				startCountdown();
			}
			
			if (countdown <= 0) {
				startGame();
				
				inputEnabled = true;
				
				countdown = 10;
			} else {
				drawRotatedText("红方赢!!(" + countdown +")秒重玩!!", Color.RED);
				inputEnabled = false;
				return;
			}
		} else if (boundaryY > getHeight()-statusBarHeight-answerAreaHeight) {
			if (countdown == 10) {
				startCountdown();
			}
			
			if (countdown <= 0) {
				startGame();
				
				inputEnabled = true;
				
				countdown = 10;
			} else {
				drawRotatedText("蓝方赢!!(" + countdown +")秒重玩!!", Color.BLUE);
				inputEnabled = false;
				return;
			}
		}
		
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
		
		// Decodes and scales the bitmap to half the view's width and height on every frame. The y
		// offset boundaryY-(H-h)/2, with h = H/2, centres the bitmap on boundaryY. For example,
		// with H=1000 the top edge is at boundaryY-250.
		Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.game_status);
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f*getWidth()/source.getWidth()/2.0f, 1.0f*getHeight()/source.getHeight()/2.0f);
		Bitmap resized = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		canvas.drawBitmap(resized, (getWidth()-resized.getWidth())/2, boundaryY - (getHeight()-resized.getHeight())/2, paint);
	}
	
	private void drawCenterArea() {
		paint.setColor(Color.WHITE);
		final float lineY = statusBarHeight+answerAreaHeight;
		final float lineY2 = getHeight()-statusBarHeight-answerAreaHeight;
		canvas.drawRect(0, lineY, getWidth(), lineY2, paint);
	}
	
	/**
	 * Seconds left on the win message, where 10 means no countdown is running. It is
	 * package-visible because CountdownTask decrements it and resets it.
	 */
	int countdown = 10;
	private void startCountdown() {
		new Thread(new CountdownTask(this)).start();
	}
	
	private void generateSecondOperands(String operator) {
		if ("minus".equals(operator) || "add".equals(operator)) {
			leftOperand2 = random.nextInt(getScopeForAddAndMinus());
			rightOperand2 = random.nextInt(getScopeForAddAndMinus());
		} else {
			leftOperand2 = random.nextInt(getScopeForMultiplyAndDevide());
			rightOperand2 = random.nextInt(getScopeForMultiplyAndDevide());
		}
	}
	
	/**
	 * Picks a random checked operator, or add if the list is empty, and builds the equation text
	 * and answer. It then fills four choices: the answer at a random index, and random values
	 * below bound that each differ from the answer.
	 */
	private synchronized void generateFirstQuestion() {
		final List operators = getOperators();
		String operator = "add";
		if (operators.size() > 0) {
			operator = (String) operators.get(random.nextInt(operators.size()));
		}
		
		generateFirstOperands(operator);
		
		int bound =  0;
		if ("add".equals(operator)) {
			answer = leftOperand + rightOperand;
			bound = getScopeForAddAndMinus() + getScopeForAddAndMinus();
			firstEquation = leftOperand + " + " + rightOperand + " = ?";
		} else if ("minus".equals(operator)) {
			// Both operands are redrawn until left >= right, so the answer is never negative. For
			// example, 3 and 7 are discarded, while 7 and 3 give 4.
			while (leftOperand < rightOperand) {
				generateFirstOperands(operator);
			}
			
			answer = leftOperand - rightOperand;
			bound = getScopeForAddAndMinus();
			firstEquation = leftOperand + " - " + rightOperand + " = ?";
		} else if ("multiply".equals(operator)) {
			answer = leftOperand * rightOperand;
			bound = getScopeForMultiplyAndDevide() * getScopeForMultiplyAndDevide();
			firstEquation = leftOperand + " x " + rightOperand + " = ?";
		} else if ("divide".equals(operator)) {
			// The question is shown as product ÷ left, with the right operand as the answer, so
			// the division is exact. left is redrawn until it is non-zero. For example, 4 and 6
			// show 24 ÷ 4 = ? with answer 6.
			while (leftOperand == 0) {
				generateFirstOperands(operator);
			}
			
			answer = (leftOperand * rightOperand);
			bound = getScopeForMultiplyAndDevide();
			firstEquation = answer + " ÷ " + leftOperand + " = ?";
			answer = rightOperand;
		}
		
		correctIndex = random.nextInt(4);
		
		choices.clear();
		for (int i = 0; i < 4; i++) {
			if (i != correctIndex) {
				// Distractors lie in [0, bound). For add with scope 10 that is 0-19, which covers
				// every possible sum from 0 to 18.
				int choice = random.nextInt(bound);
				while (choice == answer) {
					choice = random.nextInt(bound);
				}
				choices.add(choice);
			} else {
				choices.add(answer);
			}
		}
	}

	private synchronized void generateSecondQuestion() {
		final List operators = getOperators();
		String operator = "add";
		if (operators.size() > 0) {
			operator = (String) operators.get(random.nextInt(operators.size()));
		}
		
		generateSecondOperands(operator);
		
		int bound = 0;
		if ("add".equals(operator)) {
			answer2 = leftOperand2 + rightOperand2;
			bound = getScopeForAddAndMinus() + getScopeForAddAndMinus();
			secondEquation = leftOperand2 + " + " + rightOperand2 + " = ?";
		} else if ("minus".equals(operator)) {
			while (leftOperand2 < rightOperand2) {
				generateSecondOperands(operator);
			}
			
			answer2 = leftOperand2 - rightOperand2;
			bound = getScopeForAddAndMinus();
			secondEquation = leftOperand2 + " - " + rightOperand2 + " = ?";
		} else if ("multiply".equals(operator)) {
			answer2 = leftOperand2 * rightOperand2;
			bound = getScopeForMultiplyAndDevide() * getScopeForMultiplyAndDevide();
			secondEquation = leftOperand2 + " x " + rightOperand2 + " = ?";
		} else if ("divide".equals(operator)) {
			while (leftOperand2 == 0) {
				generateSecondOperands(operator);
			}
			
			answer2 = (leftOperand2 * rightOperand2);
			bound = getScopeForMultiplyAndDevide();
			secondEquation = answer2 + " ÷ " + leftOperand2 + " = ?";
			answer2 = rightOperand2; // the quotient is the right operand
		}
		
		correctIndex2 = random.nextInt(4);
		
		choices2.clear();
		for (int i = 0; i < 4; i++) {
			if (i != correctIndex2) {
				int choice = random.nextInt(bound);
				while (choice == answer2) {
					choice = random.nextInt(bound);
				}
				choices2.add(choice);
			} else {
				choices2.add(answer2);
			}
		}
	}
	
	private void drawAnswerBar() {
		final float baseY = getHeight()-statusBarHeight;
		paint.setColor(getResources().getColor(R.color.answer_background));
		canvas.drawRect(0, baseY-answerAreaHeight, getWidth(), baseY, paint);
	}
	
	private void drawStatusBar() {
		final float baseY = getHeight();
		paint.setColor(getResources().getColor(R.color.status_background));
		canvas.drawRect(0, baseY-statusBarHeight, getWidth(), baseY, paint);
	}
	
	private void drawBars() {
		paint.setStyle(Style.FILL);
		
		drawAnswerBar();
		drawStatusBar();
	}

	public List getOperators() {
		return operators;
	}
	
	/**
	 * Hit-tests the bottom answer row and then the top one, each split into four equal columns. A
	 * hit moves boundaryY by 50, replaces only that player's question and redraws. Touches are
	 * ignored while a win message is showing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float baseY = getHeight()-statusBarHeight;
		
		if (inputEnabled) {
			for (int i = 0; i < 4; i++) {
				float left = columnWidth*i;
				float top = baseY-answerAreaHeight;
				float right = columnWidth*(i+1);
				if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < baseY) {
					if (i == correctIndex) {
						boundaryY = boundaryY + 50;
					} else {
						boundaryY = boundaryY - 50;
					}
					
					generateFirstQuestion();
					drawFrame();
				}
			}
			
			// the top answer row belongs to the rotated second player, so its columns are mirrored
			final float topY = statusBarHeight+answerAreaHeight;
			for (int i = 0; i < 4; i++) {
				float left = columnWidth*i;
				float top = topY-answerAreaHeight;
				float right = columnWidth*(i+1);
				if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < topY) {
					// For example, if correctIndex2 is 0, the answer is drawn at the right edge of
					// the screen, in column 3.
					if (i == 3 - correctIndex2) {
						boundaryY = boundaryY - 50;
					} else {
						boundaryY = boundaryY + 50;
					}
					
					generateSecondQuestion();
					drawFrame();
				}
			}
		}
		
		return super.onTouchEvent(event);
	}

	public void setOperators(List operators) {
		this.operators = operators;
	}

	public void setScopeForAddAndMinus(int scopeForAddAndMinus) {
		this.scopeForAddAndMinus = scopeForAddAndMinus;
	}

	public void setScopeForMultiplyAndDevide(int scopeForMultiplyAndDevide) {
		this.scopeForMultiplyAndDevide = scopeForMultiplyAndDevide;
	}

	public int getScopeForAddAndMinus() {
		return scopeForAddAndMinus;
	}

	public int getScopeForMultiplyAndDevide() {
		return scopeForMultiplyAndDevide;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * This is the first point at which the view has a size and a lockable canvas, so the round
	 * begins and the first frame is drawn here.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startGame();
		drawFrame();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
