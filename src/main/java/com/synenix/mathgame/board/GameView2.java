/*
 * Runs an arithmetic shooting game on a SurfaceView: a monster drifts down toward a four-cell
 * answer bar, and tapping the cell with the correct result fires a bullet that pushes it back up.
 * surfaceCreated sizes the layout through reset, draws once, then starts SecondTicker and
 * MonsterMover. Those threads, CountdownTicker and the touch handler all change the package fields
 * and repaint through the synchronized drawFrame. Each frame ends in checkGameState, which stops
 * play when the monster reaches the top bar or the answer bar, stores the shortest time to the
 * top, and restarts after a countdown.
 */
package com.synenix.mathgame.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.synenix.mathgame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Both scopes are exclusive upper bounds for operands, since generateOperands passes them to
	 * Random.nextInt. With the defaults, add and minus operands are 0..9 and multiply and divide
	 * operands are 0..4.
	 */
	private int multiplyScope = 5;
	private int addScope = 10;
	/**
	 * Holds the strings "add", "minus", "multiply" or "divide". An empty list makes
	 * generateQuestion fall back to "add".
	 */
	private List operators = new ArrayList();// 参与随机出题的运算符

	private int firstOperand, secondOperand; // 所有参与计算的数字

	private Random random = new Random();
	private int answer;// 计算出的唯一正确答案

	private int bottomBarHeight = 100; // 底下黑色大分界线的高度
	private int answerBarHeight = 100; // 答案栏的高度

	private int topBarHeight = 100; // 上面黑色大分界线的高度
	private int bulletHeight = 0;// 子弹的高度

	/**
	 * Non-null only while fireBullet runs. drawBullet draws only then, and onTouchEvent ignores
	 * taps until it is cleared.
	 */
	private Integer selectedIndex = null; // 被选中的选择的下表，就是哪个

	private Integer correctIndex = null; // 哪个是正确答案的下标

	private List choices = new ArrayList(); // 这4个位置的选择，分别是什么

	private String question;// 题目

	private int monsterImage = R.drawable.monster1; // 怪物的图片资源

	// 计时逻辑
	int elapsedSeconds = 0;
	// 倒计时
	int countdown = 10;

	// 状态：最少用时
	private int bestTime;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String scoreKey = "EASY";
	private boolean newRecord;

	/**********************************************************************************************
	 *************************************** Drawing Vars *****************************************
	 **********************************************************************************************/
	private int columnWidth; // 答案选项一列的宽度
	/**
	 * This is the monster's vertical centre; y grows downward. MonsterMover adds to it, a correct
	 * tap subtracts monsterStep and a wrong tap adds monsterStep.
	 */
	int monsterY; // X坐标不变，Y坐标根据当前便宜确定
	private Paint paint;// 画笔
	private float bulletStartY; // 子弹在真个屏幕中Y坐标
	private float bulletY; // 子弹当前的Y坐标,X坐标永远不变
	private int monsterStep; // 怪物的步长

	private Canvas canvas;
	private SurfaceHolder holder;
	private Context context;
	/**
	 * MonsterMover and SecondTicker loop only while this is true, so clearing it at game over or
	 * in surfaceDestroyed ends both threads.
	 */
	boolean running;

	/**********************************************************************************************
	 ******************************************* CODE *********************************************
	 **********************************************************************************************/

	/**
	 * 这个构造函数是我们建造新View的入口函数
	 * 
	 * @param context
	 */
	public GameView2(Context context) {
		super(context);

		// 当前view的上下文
		this.context = context;

		// 每次重构这个类的时候，都拿到它的持有者
		holder = getHolder();

		// 在本类中实现了surface相关的回调方法，下面这句代码就是把当前的类注册为holder的回调
		holder.addCallback(this);
	}

	/**
	 * Reads getHeight and getWidth, so it is only useful once the surface has its size. With a
	 * 720x1000 view it gives monsterStep (1000-100-100)/20 = 40, bulletStartY 800, columnWidth 180
	 * and monsterY 400, halfway down the play area.
	 */
	private void reset() {
		// 重置计时
		elapsedSeconds = 0;

		// 怪物的步长就是（高度－底下黑色大分界线高度－答案栏高度）／20
		monsterStep = (getHeight() - bottomBarHeight - answerBarHeight) / 20;

		// 初始化子弹的开始位置为屏幕的高度-答案栏高度-底下黑色大分界线高度
		bulletStartY = getHeight() - bottomBarHeight - answerBarHeight;

		// 把子弹目前的位置也放在开始的位置
		bulletY = bulletStartY;
		// 4个列中每个的宽度为屏幕的宽度的1／4
		columnWidth = getWidth() / 4;

		// 怪物的Y坐标
		monsterY = (getHeight() - bottomBarHeight - answerBarHeight) / 2;

		// 画笔
		paint = new Paint();
		paint.setAntiAlias(true);

		// 随机算出题目和答案
		generateQuestion();

		// 拿到用时记录
		prefs = context.getSharedPreferences(getScoreName(), Context.MODE_PRIVATE);
		// The preferences file name comes from getScoreName, so each mix of operators and scopes
		// keeps its own record under the one key scoreKey.
		prefsEditor = prefs.edit();

		// 默认获取key为EASY的本类场景的当前用时记录
		bestTime = prefs.getInt(scoreKey, 0);

		// A 0 from getInt means no record yet, and checkGameState treats it that way.
		newRecord = false;
	}

	/**
	 * 这个方法就是轮询4个列中每一列的其实坐标，这4个坐标永远不变
	 * 
	 * @param column
	 */
	private void drawColumn(int column) {
		// Draws the divider at x = column * columnWidth across the answer bar only. For a
		// 1000-high view the line runs from 800 to 900.
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		// 获取column倍数的宽度，在把最后的y轴坐标一定到答案栏的分界线上
		canvas.drawLine(columnWidth * column, getHeight() - answerBarHeight - bottomBarHeight, columnWidth * column, getHeight() - answerBarHeight,
				paint);
	}

	/**
	 * 在答案栏的第index列画出一个选项的值
	 * 
	 * @param value
	 * @param index
	 *            : value需要输出的值 index需要输出的位置
	 */
	private void drawChoice(int value, int index) {
		// The text is centred in cell index, with its baseline one third of the bar height above
		// the bar's bottom. With columnWidth 180 and height 1000, index 2 draws at x 450, y 867.
		float y = getHeight() - bottomBarHeight;

		paint.setColor(Color.WHITE);
		paint.setTextSize(50f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(value + "", columnWidth * index + (columnWidth / 2), y - (answerBarHeight / 3), paint);
	}

	/**
	 * 根据operator随机生成2个数字
	 * 
	 * @param operator
	 */
	private void generateOperands(String operator) {
		// An operator other than "add" or "minus" takes multiplyScope.
		if ("minus".equals(operator) || "add".equals(operator)) {
			firstOperand = random.nextInt(getScopeForAddAndMinus());
			secondOperand = random.nextInt(getScopeForAddAndMinus());
		} else {
			firstOperand = random.nextInt(getScopeForMultiplyAndDevide());
			secondOperand = random.nextInt(getScopeForMultiplyAndDevide());
		}
	}

	/**
	 * 根据提供的字符串在屏幕中央显示
	 */
	private void drawCenteredText(String text, int color) {
		// The text goes in the middle of the view and over everything drawn before it in the same
		// frame.
		float y = getHeight() / 2;

		paint.setColor(color);
		paint.setTextSize(50f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, getWidth() / 2, y, paint);
	}

	/**
	 * 用户自定义的刷新函数，由当其他函数调用，每次调用该函数，都会重新刷新一个完整的界面到页面上
	 */
	final synchronized void drawFrame() {
		// 拿到canvas，并且后面所有的操作都会一直到下面unlockCanvasAndPost执行为止
		canvas = holder.lockCanvas();

		// Layers are painted back to front, so the bars cover the stretched background and the
		// text and bitmaps sit above the bars.
		drawBackgroundLayers();

		// 画子弹
		drawBullet();

		// 画怪物
		drawMonster();

		// 画题目
		drawQuestion();

		// 画选择
		drawChoices();

		// 画时间
		drawTimeText();

		// 判断游戏是否继续
		checkGameState();

		// 真正刷新界面的代码，一定要放在最后
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 画怪物
	 */
	private void drawMonster() {
		if (running) {
			Bitmap monster = BitmapFactory.decodeResource(getResources(), monsterImage);
			Matrix matrix = new Matrix();
			// Both axes are scaled to half the view width, so the monster is a square W/2 wide,
			// centred horizontally on monsterY.
			matrix.postScale(1.0f * getWidth() / monster.getWidth() / 2, 1.0f * getWidth() / monster.getHeight() / 2);
			monster = Bitmap.createBitmap(monster, 0, 0, monster.getWidth(), monster.getHeight(), matrix, true);

			canvas.drawBitmap(monster, (getWidth() - monster.getWidth()) / 2, monsterY - monster.getHeight() / 2, paint);
		}
	}

	/**
	 * 控制子弹的移动
	 */
	private void fireBullet() {
		// 当前子弹Y坐标大于怪物位置减子弹高度
		while (bulletY > -bulletHeight + monsterY) {
			// The bullet climbs 100 px per frame until its top is no more than one bullet height
			// below monsterY. From 800 with monsterY 400 and bulletHeight 50 it draws at 700, 600,
			// 500, 400 and 300. bulletHeight comes from the last bullet drawn.
			bulletY -= 100;
			drawFrame();
		}
		// Clearing the selection hides the bullet and lets onTouchEvent accept taps again. The
		// bullet goes back to the bar for the next shot.
		selectedIndex = null;
		bulletY = bulletStartY;
	}

	/**
	 * 画4个位置的选择
	 */
	private void drawChoices() {
		// Only the three inner dividers are drawn, because the outer edges of cells 0 and 3 are
		// the view's edges.
		for (int i = 1; i <= 3; i++) {
			drawColumn(i);
		}
		for (int i = 0; i < choices.size(); i++) {
			drawChoice((Integer) choices.get(i), i);
		}
	}

	/**
	 * 画子弹
	 */
	private void drawBullet() {
		if (selectedIndex != null) {
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			Bitmap bullet = BitmapFactory.decodeResource(getResources(), R.drawable.bullet);
			Matrix matrix = new Matrix();
			// The bullet is scaled to a square one tenth of the view width. Its height is stored
			// so that fireBullet can stop it.
			matrix.postScale(1.0f * getWidth() / bullet.getWidth() / 10, 1.0f * getWidth() / bullet.getHeight() / 10);
			bullet = Bitmap.createBitmap(bullet, 0, 0, bullet.getWidth(), bullet.getHeight(), matrix, true);
			bulletHeight = bullet.getHeight();
			canvas.drawBitmap(bullet, (getWidth() / 2) - (bullet.getWidth() / 2), bulletY, paint);
		}
	}

	/**
	 * 画题目
	 */
	private void drawQuestion() {
		float y = getHeight();

		paint.setColor(Color.WHITE);
		paint.setTextSize(50f);

		// 文字顶点左对齐
		paint.setTextAlign(Paint.Align.LEFT);

		// The question sits at the left of the bottom bar, with its baseline one third of the bar
		// height above the view's bottom.
		canvas.drawText(question, 5, y - (bottomBarHeight / 3), paint);
	}

	private String getScoreName() {
		String scoreName = "score_";
		for (int i = 0; i < operators.size(); i++) {
			scoreName += operators.get(i);
		}
		// Operators add and minus with the default scopes give "score_addminus_5_10".
		scoreName += "_" + multiplyScope + "_" + addScope;
		return scoreName;
	}

	/**
	 * 算出随机数字，用户要计算的结果，减1个正确结果，和用来当选项的其他3个随机数字
	 */
	private synchronized void generateQuestion() {
		List ops = getOperators();
		String operator;
		if (ops.size() > 0) {
			operator = (String) ops.get(random.nextInt(ops.size()));
		} else {
			operator = "add";
		}
		// 获取2个随机数字
		generateOperands(operator);

		int scope = 0;
		// scope is the exclusive bound for the wrong choices. Add uses twice addScope, so with 10
		// the answers run 0..18 and the wrong ones 0..19.
		if ("add".equals(operator)) {
			answer = firstOperand + secondOperand;
			scope = getScopeForAddAndMinus() + getScopeForAddAndMinus();
			question = firstOperand + " + " + secondOperand + " = ?";
		} else if ("minus".equals(operator)) {
			// Operands are drawn again until the difference is zero or more, so subtraction
			// answers are never negative.
			while (firstOperand < secondOperand) {
				generateOperands(operator);
			}
			answer = firstOperand - secondOperand;
			scope = getScopeForAddAndMinus();
			question = firstOperand + " - " + secondOperand + " = ?";
		} else if ("multiply".equals(operator)) {
			answer = firstOperand * secondOperand;
			scope = getScopeForMultiplyAndDevide() * getScopeForMultiplyAndDevide();
			question = firstOperand + " x " + secondOperand + " = ?";
		} else if ("divide".equals(operator)) {
			// firstOperand becomes the divisor, so it is drawn again until it is nonzero.
			while (firstOperand == 0) {
				generateOperands(operator);
			}
			// The question is built from the product, so division always comes out exact. With
			// operands 3 and 4 it reads 12 ÷ 3 and the answer becomes 4.
			answer = firstOperand * secondOperand;
			scope = getScopeForMultiplyAndDevide();
			question = answer + " \u00f7 " + firstOperand + " = ?";
			answer = secondOperand;
		}

		// 随机生成0到3的，用来作为“正确答案”的下标
		correctIndex = random.nextInt(4);
		// 清空选项
		choices.clear();
		// Each wrong choice differs from the answer but may repeat another wrong choice. An
		// operator outside the four names leaves scope 0, and nextInt then throws.
		for (int i = 0; i < 4; i++) {
			// 如果当前下标不是“正确答案”的下标，就进入此循环
			if (i != correctIndex) {
				// 生成一个新的数字r
				int r = random.nextInt(scope);
				// 判断数字r是不是刚才生成的控制变量“真正的答案”
				while (r == answer) {
					r = random.nextInt(scope);
				}
				// 如果不是正确答案，就随机添加一个数
				choices.add(r);
			} else {
				// 如果是正确答案，就添加预先生成的“真正的答案”
				choices.add(answer);
			}
		}
	}

	/**
	 * 画背景
	 */
	private void drawBackgroundLayers() {
		// Holds the fill style for every rectangle the bar methods draw after it.
		paint.setStyle(Paint.Style.FILL);

		drawBackground();

		// 画头部状态时间得色块代码
		drawTopBar();

		// Draw answer text space
		drawAnswerBar();

		// Draw bottom bar
		drawBottomBar();
	}

	/**
	 * 画头部状态时间得色块代码
	 */
	private void drawTopBar() {
		float y = topBarHeight;

		// 绘制一个黑色的颜色，来隔离问题和选项，把上下空间拉开
		paint.setColor(getResources().getColor(R.color.status_background));

		canvas.drawRect(0, y - topBarHeight, getWidth(), y, this.paint);
	}

	/**
	 * 画头部状态时间
	 */
	private void drawTimeText() {
		paint.setColor(Color.WHITE);
		paint.setTextSize(30f);

		// 文字顶点左对齐
		paint.setTextAlign(Paint.Align.LEFT);
		// The elapsed time sits at the left of the top bar and the stored best time at the right,
		// both with their baseline at two thirds of the bar height.
		canvas.drawText("\u7528\u65f6: (" + this.elapsedSeconds + ")\u79d2", 5, topBarHeight - (topBarHeight / 3), paint);

		// 历史最佳成绩
		if (bestTime != 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("\u8bb0\u5f55: (" + (this.bestTime == 0 ? " " : this.bestTime) + ")\u79d2", getWidth() - 5,
					topBarHeight - (topBarHeight / 3), paint);
		}
	}

	/**
	 * Draws bottom bar
	 */
	private void drawBottomBar() {
		float y = getHeight();

		// 绘制一个黑色的颜色，来隔离问题和选项，把上下空间拉开
		paint.setColor(getResources().getColor(R.color.status_background));

		canvas.drawRect(0, y - bottomBarHeight, getWidth(), y, this.paint);
	}

	/**
	 * Draws answer bar
	 */
	private void drawAnswerBar() {
		float y = getHeight() - bottomBarHeight;

		// 绘制一个黑色的颜色，来隔离问题和选项，把上下空间拉开
		paint.setColor(getResources().getColor(R.color.answer_background));

		canvas.drawRect(0, y - answerBarHeight, getWidth(), y, this.paint);
	}

	/**
	 * 画背景图片
	 */
	private void drawBackground() {
		Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.start_background);

		// 根据屏幕的拉升比来设置背景图片的wifth和height
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f * getWidth() / background.getWidth(), 1.0f * getHeight() / background.getHeight());
		background = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);

		// 画图片背景
		canvas.drawBitmap(background, 0, 0, paint);
	}

	/**
	 * Each call starts fresh threads. Older ones stop on their own once running has been false,
	 * because both loop on that flag.
	 */
	private void startThreads() {
		// 1s + 1
		new Thread(new SecondTicker(this)).start();

		new Thread(new MonsterMover(this)).start();
	}

	/**
	 * The top bar ends a game the player won, and reaching the answer bar ends a game the monster
	 * won. Once the monster is at either end, each frame shows the remaining countdown until
	 * CountdownTicker draws the frame with 0, which resets the layout and restarts the threads.
	 */
	private void checkGameState() {
		// If monster moved to top
		if (monsterY <= topBarHeight) {
			// A countdown of 10 means no countdown is running, because CountdownTicker sets it
			// back to 10 when it finishes. Only the frame that ends the game starts one, as later
			// frames may come before the thread's first step.
			if (countdown == 10 && running) {
				// Play stops on the same frame, so its threads quit while the countdown keeps
				// repainting.
				startCountdown();
			}
			if (countdown <= 0) {
				running = true;
				reset();
				startThreads();
			} else {
				running = false;
				// Update and write new record
				if ((elapsedSeconds < bestTime) || (bestTime == 0)) {
					bestTime = elapsedSeconds;
					prefsEditor.putInt(scoreKey, elapsedSeconds);
					prefsEditor.commit();
					newRecord = true;
				}
				// Show game over text
				if (newRecord) {
					drawCenteredText("\u65b0\u8bb0\u5f55!!(" + this.countdown + ")\u79d2\u91cd\u73a9!!", Color.RED);
				} else {
					drawCenteredText("\u602a\u7269\u8d25!!(" + this.countdown + ")\u79d2\u91cd\u73a9!!", Color.RED);
				}
			}
		} else if (monsterY >= (getHeight() - bottomBarHeight - answerBarHeight)) {
			// Losing starts the same countdown but leaves the record untouched.
			if (countdown == 10 && running) {
				startCountdown();
			}
			if (countdown <= 0) {
				running = true;
				reset();
				startThreads();
			} else {
				running = false;
				drawCenteredText("\u602a\u7269\u80dc!!(" + this.countdown + ")\u79d2\u91cd\u73a9!!", Color.BLACK);
			}
		}
	}

	private void startCountdown() {
		// 1s
		new Thread(new CountdownTicker(this)).start();
	}

	public List getOperators() {
		return operators;
	}

	public int getScopeForAddAndMinus() {
		return addScope;
	}

	public int getScopeForMultiplyAndDevide() {
		return multiplyScope;
	}

	/**
	 * 控制和用户的交互
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 选择和子弹都在运行中才能开始触摸事件，有了子弹就代表不能在点了
		if (running && selectedIndex == null) {
			float y = getHeight() - bottomBarHeight;
			// 轮询4个位置
			for (int choice = 0; choice < 4; choice++) {
				// 如果触摸位置在这个轮询到的也选择之内
				if (event.getX() > columnWidth * choice && event.getX() < (choice + 1) * columnWidth
						&& event.getY() > y - answerBarHeight && event.getY() < y) {
					// 如果这个选择就是正确答案
					if (choice == correctIndex) {
						// 带上正确选择的下标
						selectedIndex = correctIndex;

						// 播放发射子弹动画
						fireBullet();

						// 子弹打到了后，怪物移动一步的距离
						monsterY -= monsterStep;
						// The second monster image shows for 200 ms after the hit, and then the
						// first image comes back with the new question.
						monsterImage = R.drawable.monster2;
						drawFrame();
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						// 如果选择错误，就直接把怪物向后推一步的距离
						monsterY += monsterStep;
					}
					// 画题目和选项，并且判断游戏是否继续
					generateQuestion();
					// The new question and choices are drawn in the same frame that checks whether
					// the move ended the game.
					monsterImage = R.drawable.monster1;
					drawFrame();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOperators(List operators) {
		this.operators = operators;
	}

	public void setScopeForAddAndMinus(int scope) {
		this.addScope = scope;
	}

	public void setScopeForMultiplyAndDevide(int scope) {
		this.multiplyScope = scope;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 初始化背景画面
		reset();
		// Set after reset so that the first frame draws the monster and the threads started next
		// keep looping.
		running = true;

		// 刷新界面
		drawFrame();

		// 启用并运行子线程，让界面动起来
		startThreads();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 不在运行，除非返回
		running = false;
	}
}
