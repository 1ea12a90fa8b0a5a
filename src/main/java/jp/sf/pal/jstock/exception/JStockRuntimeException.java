/*
 * Unchecked exception carrying a message id and its format arguments; the id also serves as the
 * plain exception message.
 */
package jp.sf.pal.jstock.exception;

public class JStockRuntimeException extends RuntimeException {

	private String messageId;

	private Object[] args;

	public JStockRuntimeException(String messageId, Object[] args) {
		super(messageId);
		this.messageId = messageId;
		this.args = args;
	}

	public String getMessageId() {
		return messageId;
	}

	public Object[] getArgs() {
		return args;
	}
}
