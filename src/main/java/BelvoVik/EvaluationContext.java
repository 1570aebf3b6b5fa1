package BelvoVik;

/** What the caller hands to a SQL function while evaluating it. */
public interface EvaluationContext {
}
