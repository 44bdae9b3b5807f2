/*
 * Holds the text of one quiz item as plain String fields, each with a getter and setter; every
 * field starts as an empty string, so a getter returns "" rather than null until its setter stores
 * something else.
 */
package com.valbenor.osomatsusan;

public class Quiz {
	/** クイズ表示番号 */
	private String number = "";
	/** クイズのレベル */
	private String level = "";
	/** クイズ問題 */
	private String question = "";
	/** 答え表示テキスト */
	private String answerDisplayText = "";
	/** 出力ボックスのテキスト */
	private String outputBoxText = "";
	/** 出力する答えのテキスト */
	private String outputAnswerText = "";
	/** 入力文字列リスト */
	private String inputCharList = "";
	/** 入力文字列ランダムリスト */
	private String inputCharRandomList = "";


	public String getNumber() {
		return number;
	}

	/**
	 * Stores the value as given with no check; number and level stay Strings, not numbers.
	 */
	public void setNumber(String num) {
		number = num;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String lev) {
		level = lev;
	}


	public String getQuestion() {
		return question;
	}

	public void setQuestion(String ques) {
		question = ques;
	}


	public String getAnswerDispText() {
		return answerDisplayText;
	}

	public void setAnswerDispText(String ansDispText) {
		answerDisplayText = ansDispText;
	}

	public String getOutputBoxText() {
		return outputBoxText;
	}

	public void setOutputBoxText(String outBoxText) {
		outputBoxText = outBoxText;
	}

	public String getOutputAnswerText() {
		return outputAnswerText;
	}

	public void setOutputAnswerText(String outAnsText) {
		outputAnswerText = outAnsText;
	}

	public String getInputCharList() {
		return inputCharList;
	}

	public void setInputCharList(String inCharList) {
		inputCharList = inCharList;
	}

	/**
	 * The randomized counterpart of inputCharList is a separate field; nothing here keeps the two
	 * consistent.
	 */
	public String getInputCharRandomList() {
		return inputCharRandomList;
	}

	public void setInputCharRandomList(String inCharRandList) {
		inputCharRandomList = inCharRandList;
	}
}
