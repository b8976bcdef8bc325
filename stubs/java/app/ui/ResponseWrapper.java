// Stands in for a library future's result holder.
package app.ui;

public class ResponseWrapper {
    public Object result;

    public Object getResult() {
        return result;
    }
}
