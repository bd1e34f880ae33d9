package callbacks;

import app.question.QuestionCallback;

/** The "Нет" answer of a question (target, kind): nothing to do, the dialog closes itself. */
public final class Callback implements QuestionCallback {
	public final Object target;
	public final int kind;

	public Callback(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void execute() {
	}
}
