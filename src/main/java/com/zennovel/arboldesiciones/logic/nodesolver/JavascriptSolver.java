/*
 * Resolves decision nodes by substituting variable values into the node's expression template and
 * running the result as JavaScript in Rhino. The string form of the script's result is the edge
 * label. Each solve call enters a Rhino Context on the current thread, builds a fresh standard
 * scope and binds "out" to a print stream. It exits the Context afterwards, even on error.
 */
package com.zennovel.arboldesiciones.logic.nodesolver;

import com.zennovel.arboldesiciones.exception.NodeCouldNotBeResolvedException;
import com.zennovel.arboldesiciones.model.DecisionNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JavascriptSolver implements NodeSolver {
    /**
     * Auto-flushing stream into an in-memory buffer. Scripts that print through "out" write here
     * instead of the console.
     */
    private PrintStream outPrintStream;

    public JavascriptSolver() {
        outPrintStream = new PrintStream(new ByteArrayOutputStream(), true);
    }

    /**
     * Demonstration run of one date-range template with a variable whose value is itself
     * JavaScript source. Here "out" is bound to System.out, and the result is printed.
     */
    public static void main(String... args) {
        String decisionExpresion = "if((:fechaPeriodoPago >= (new Date (1968, 11, 26))  ) && (:fechaPeriodoPago <= (new Date (1994, 2, 31))  )  ){ 'S' }else{ 'N' }";
        Map<String, Object> vars = new HashMap<String, Object>();
        vars.put("fechaPeriodoPago", "(new Date (1990,0,1) )");
        JavascriptSolver javascriptSolver = new JavascriptSolver();
        String expresion = javascriptSolver.createExpresion(decisionExpresion, vars);
        Context cx = Context.enter();
        //Variables necesarias para el .js
        Scriptable scope = cx.initStandardObjects();
        Object jsOut = Context.javaToJS(System.out, scope);
        ScriptableObject.putProperty(scope, "out", jsOut);
        //Usar esta linea para expresiones sin librerias complejas
        Object result = cx.evaluateString(scope, expresion, "<cmd>", 1, null);
        String resultadoFinal = Context.toString(result);
        System.out.println(resultadoFinal);
    }

    public String solve(DecisionNode node, Map<String, Object> vars) throws NodeCouldNotBeResolvedException {
        String decisionExpresion = node.getDecisionExpresion();
        String expresion = createExpresion(decisionExpresion, vars);
        Context cx = Context.enter();
        try {
            //Variables necesarias para el .js
            Scriptable scope = cx.initStandardObjects();
            Object jsOut = Context.javaToJS(outPrintStream, scope);
            ScriptableObject.putProperty(scope, "out", jsOut);
            //Usar esta linea para expresiones sin librerias complejas
            Object result = cx.evaluateString(scope, expresion, "<cmd>", 1, null);
            // The script's completion value is converted to a string. For example, an if branch
            // ending in 'S' yields "S", which must match a child key.
            return Context.toString(result);
        } catch (Exception e) {
            // Any evaluation error is rethrown carrying only its message.
            throw new NodeCouldNotBeResolvedException(e.getMessage());
        } finally {
            Context.exit();

        }
    }

    /**
     * Permite crear la expresion a evaluar a partir de su plantilla y las variables
     */
    private String createExpresion(String decisionExpresion, Map<String, Object> vars) {
        // Each variable's value is inserted as raw text, so string values need their own quotes.
        // Example: template ":x > 3" with x=5 becomes "5 > 3", and a null value fails on toString.
        Set<Map.Entry<String,Object>> entries = vars.entrySet();
        for(Map.Entry<String,Object> entry : entries) {
            // Pattern.quote treats the name literally, and quoteReplacement keeps $ and \ in
            // values literal. The trailing \b keeps ":anio" from matching inside ":anioPension".
            decisionExpresion = decisionExpresion.replaceAll(Pattern.quote(":"+entry.getKey())+"\\b", Matcher.quoteReplacement(entry.getValue().toString()));
        }
        return decisionExpresion;
    }
}
