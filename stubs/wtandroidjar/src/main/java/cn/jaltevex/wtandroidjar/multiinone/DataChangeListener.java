package cn.jaltevex.wtandroidjar.multiinone;

/** Stands for the card reader maker's listener: Msr hands it each frame sent, each frame received and the reply status, as hex. */
public interface DataChangeListener {

	void dataSndChanged(String data);

	void dataRcvChanged(String data);

	void dataFlagChanged(String flag);
}
