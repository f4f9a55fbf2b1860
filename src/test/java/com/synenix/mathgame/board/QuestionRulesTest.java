/*
 * Generates many questions in both game views at level 2 and checks each against the arithmetic
 * rules. For every operator list, including an empty one, it sets the list on the view and calls
 * the private generator by reflection 200 times. After each call it reads the question text,
 * answer, choices and correct index from private fields. check parses the text, matches the
 * operator against the list and the scope, and confirms that only the correct index holds the
 * answer. Across all runs, the highest wrong division choice must fall in the upper half of the
 * scope.
 */
package com.synenix.mathgame.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.synenix.mathgame.Games;
import com.synenix.mathgame.MultiplePlayerActivity;
import com.synenix.mathgame.R;
import com.synenix.mathgame.SinglePlayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The questions of both games at level 2 (20 for multiply and divide, 100 for add and minus). */
@RunWith(RobolectricTestRunner.class)
public class QuestionRulesTest {

	/**
	 * Must match the scopes that picking level 2 sends: 20 for multiply and divide, 100 for add
	 * and minus.
	 */
	private static final int MULTIPLY_SCOPE = 20;
	private static final int ADD_SCOPE = 100;

	/**
	 * One list for each operator, plus an empty list, which check requires to produce additions.
	 */
	private static final List<List<String>> OPERATOR_LISTS = Arrays.asList(Arrays.asList("add"),
			Arrays.asList("minus"), Arrays.asList("multiply"), Arrays.asList("divide"), new ArrayList<String>());

	private static Intent levelTwo(String button) {
		// Add is checked only so that the start screen starts a game; each test then replaces the
		// operators through setOperators.
		return Games.choose(button, R.id.add, R.id.level2);
	}

	private static void generate(Object game, String method) throws Exception {
		Method generator = game.getClass().getDeclaredMethod(method);
		generator.setAccessible(true);
		generator.invoke(game);
	}

	/**
	 * Checks one question; an empty operator list must give an addition. Returns the highest wrong
	 * choice of a division, else -1.
	 */
	private static int check(List<String> operators, String question, int answer, List<?> choices, int correctIndex) {
		// The text is split on single spaces into five tokens. For example, "12 ÷ 4 = ?" gives 12,
		// ÷, 4, = and ?; any other shape fails the parse or the check of the last two tokens.
		String[] parts = question.split(" ");
		int left = Integer.parseInt(parts[0]);
		int right = Integer.parseInt(parts[2]);
		String operator = parts[1];
		assertEquals(question, "= ?", parts[3] + " " + parts[4]);
		switch (operator) {
		case "+":
			assertTrue(operators.isEmpty() || operators.contains("add"));
			assertTrue(question, left < ADD_SCOPE && right < ADD_SCOPE && answer == left + right);
			break;
		case "-":
			assertTrue(operators.contains("minus"));
			// A subtraction may not go below zero, so the right operand is at most the left; 7 - 7
			// gives 0.
			assertTrue(question, left < ADD_SCOPE && right <= left && answer == left - right);
			break;
		case "x":
			assertTrue(operators.contains("multiply"));
			assertTrue(question, left < MULTIPLY_SCOPE && right < MULTIPLY_SCOPE && answer == left * right);
			break;
		case "÷":
			assertTrue(operators.contains("divide"));
			// The left operand must equal quotient times divisor, so every division is exact. For
			// 15 ÷ 5 the answer must be 3, which is below 20, with 5 between 1 and 19.
			assertTrue(question, right > 0 && right < MULTIPLY_SCOPE && answer < MULTIPLY_SCOPE && left == answer * right);
			break;
		default:
			throw new AssertionError(question);
		}
		assertTrue(left >= 0 && right >= 0);
		assertEquals(4, choices.size());
		int highestWrongQuotient = -1;
		for (int i = 0; i < 4; i++) {
			if (i == correctIndex) {
				assertEquals(answer, choices.get(i));
			} else {
				assertNotEquals(answer, choices.get(i));
				if (operator.equals("÷")) {
					highestWrongQuotient = Math.max(highestWrongQuotient, (Integer) choices.get(i));
				}
			}
		}
		return highestWrongQuotient;
	}

	/** Wrong choices for a division must reach as high as its answers do, or the answer stands out. */
	private static void assertWrongQuotientsSpanTheAnswers(int highestWrongQuotient) {
		// With a scope of 20, the highest wrong quotient seen must lie between 10 and 19.
		assertTrue("highest " + highestWrongQuotient,
				highestWrongQuotient >= MULTIPLY_SCOPE / 2 && highestWrongQuotient < MULTIPLY_SCOPE);
	}

	@Test
	public void singlePlayerQuestionsKeepTheRules() throws Exception {
		SinglePlayerActivity activity = Robolectric.buildActivity(SinglePlayerActivity.class, levelTwo("单人游戏"))
				.setup().get();
		GameView2 game = activity.findViewById(1);
		int highestWrongQuotient = -1;
		for (List<String> operators : OPERATOR_LISTS) {
			game.setOperators(operators);
			for (int i = 0; i < 200; i++) {
				generate(game, "generateQuestion");
				highestWrongQuotient = Math.max(highestWrongQuotient, check(operators, Games.read(game, "question"),
						Games.read(game, "answer"), Games.read(game, "choices"), Games.read(game, "correctIndex")));
			}
		}
		assertWrongQuotientsSpanTheAnswers(highestWrongQuotient);
	}

	@Test
	public void twoPlayerQuestionsKeepTheRulesForBothPlayers() throws Exception {
		// The two-player game is reached through the splash, whose closing intent carries the
		// start screen's extras.
		MultiplePlayerActivity activity = Robolectric.buildActivity(MultiplePlayerActivity.class,
				Games.throughSplash(levelTwo("双人游戏"))).setup().get();
		GameView game = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int highestFirst = -1;
		int highestSecond = -1;
		for (List<String> operators : OPERATOR_LISTS) {
			game.setOperators(operators);
			for (int i = 0; i < 200; i++) {
				generate(game, "generateFirstQuestion");
				generate(game, "generateSecondQuestion");
				// After each pair of generator calls, both players' questions are checked, each
				// against its own answer, choices and index fields.
				highestFirst = Math.max(highestFirst, check(operators, Games.read(game, "firstEquation"),
						Games.read(game, "answer"), Games.read(game, "choices"), Games.read(game, "correctIndex")));
				highestSecond = Math.max(highestSecond, check(operators, Games.read(game, "secondEquation"),
						Games.read(game, "answer2"), Games.read(game, "choices2"), Games.read(game, "correctIndex2")));
			}
		}
		assertWrongQuotientsSpanTheAnswers(highestFirst);
		assertWrongQuotientsSpanTheAnswers(highestSecond);
	}
}
