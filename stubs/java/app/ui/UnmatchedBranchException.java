// Stands in for kotlin.NoWhenBranchMatchedException.
package app.ui;

public class UnmatchedBranchException extends RuntimeException {
}
