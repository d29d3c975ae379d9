/*
 * Evaluates a calculator-style string of numbers and + - * / (also × and ÷) with the usual
 * precedence, and returns null when parsing or evaluation fails. A "%" splits the input into two
 * expressions, and the result is the first taken as a percentage of the second: "200%10" gives 200
 * × 0.1 = 20.
 */
package com.dravoza.simiplayer.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class CalculateUtil {

    /**
     * A higher value binds tighter: * and / (2) reduce before + and - (1).
     */
    private static final Map<String, Integer> OPERATOR_PRECEDENCE = new HashMap<>();

    static {
        OPERATOR_PRECEDENCE.put("+", 1);
        OPERATOR_PRECEDENCE.put("-", 1);
        OPERATOR_PRECEDENCE.put("*", 2);
        OPERATOR_PRECEDENCE.put("/", 2);
    }

    public static Double calculate(String expression) {
        try {
            // Only the parts on either side of the first "%" are used. A trailing "%" leaves nums
            // with one entry, so nums[1] throws and the method returns null; a null sub-result
            // also throws on unboxing and returns null.
            if (expression.indexOf("%") != -1) {
                String[] nums = expression.split("%");
                Double num1 = evaluateExpression(nums[0]);
                Double num2 = evaluateExpression(nums[1]);
                return num1 * (num2 / 100);
            } else {
                return evaluateExpression(expression);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Double evaluateExpression(String expression) {
        try {
            // Maps the display symbols to the ASCII operators that the tokenizer and precedence
            // table know.
            expression = expression.replaceAll("×", "*");
            expression = expression.replaceAll("÷", "/");
            Stack<Double> numbers = new Stack<>();
            Stack<String> operators = new Stack<>();
            // Splits before and after every operator, so "2+3*4" becomes 2, +, 3, *, 4. A leading
            // minus leaves one operand short, so a later pop fails and null is returned.
            String[] tokens = expression.split("(?<=[-+*/])|(?=[-+*/])");
            for (String token : tokens) {
                if (OPERATOR_PRECEDENCE.containsKey(token)) {
                    // Before pushing an operator, reduces while the stacked top binds at least as
                    // tightly, which makes runs of equal precedence left-associative: "8-3-2"
                    // reduces 8-3=5 first and gives 3.
                    while (!operators.isEmpty() && OPERATOR_PRECEDENCE.get(token) <= OPERATOR_PRECEDENCE.get(operators.peek())) {
                        double operand2 = numbers.pop();
                        double operand1 = numbers.pop();
                        String operator = operators.pop();
                        double result = applyOperation(operand1, operand2, operator);
                        numbers.push(result);
                    }
                    operators.push(token);
                } else {
                    numbers.push(Double.parseDouble(token));
                }
            }
            // Remaining operators are applied top first: for "2+3*4" that is 3*4=12, then 2+12=14.
            while (!operators.isEmpty()) {
                double operand2 = numbers.pop();
                double operand1 = numbers.pop();
                String operator = operators.pop();
                double result = applyOperation(operand1, operand2, operator);
                numbers.push(result);
            }
            return numbers.pop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private static Double applyOperation(double operand1, double operand2, String operator) {
        switch (operator) {
            case "+":
                return operand1 + operand2;
            case "-":
                return operand1 - operand2;
            case "*":
                return operand1 * operand2;
            case "/":
                // Division uses double arithmetic, so dividing by zero yields Infinity or NaN
                // instead of throwing.
                return operand1 / operand2;
            default:
                return null;
        }
    }
}
