package zalnotra;

import app.bag.ui.BaseGameActivity;
import app.norrofen.BroadcastActions;
import app.question.QuestionCallback;

/**
 * Question callbacks (kind, listener, gift). Kind 2: "Да" in the gift shop's "Покупка" question;
 * buys the gift (GiftItem) for the player whose shop the listener (GiftChildClickListener) shows:
 * buygift/<player>/<gift id>.
 */
public final class GiftQuestionCallback implements QuestionCallback {
	public final int kind;
	public final Object listener, gift;

	public GiftQuestionCallback(int kind, Object listener, Object gift) {
		this.kind = kind;
		this.listener = listener;
		this.gift = gift;
	}

	@Override
	public void execute() {
		switch (kind) {
		case 2:
			GiftChildClickListener listener = (GiftChildClickListener) this.listener;
			GiftItem child = (GiftItem) gift;
			((BaseGameActivity) listener.fragment.requireActivity()).showWaitDialogTimed("Покупка подарка");
			BroadcastActions.sendSessionBroadcast(listener.fragment.requireContext(),
					"buygift/" + listener.fragment.playerName + "/" + child.iconIndex);
			break;
		}
	}
}
