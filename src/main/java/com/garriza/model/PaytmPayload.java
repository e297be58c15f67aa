/*
 * Carries the fields of one payment result as plain strings: login id, bank transaction id,
 * payment mode, order id, gateway id, two checksum hashes and the amount. There are no checks or
 * conversions. The class is not Parcelable. Every value, including txn_amount, is stored and
 * returned exactly as set, and unset fields stay null.
 */
package com.garriza.model;

public class PaytmPayload {

    private String login_id;
    private String bank_txn_id;
    private String payment_mode;
    private String order_ID;
    private String payment_Gateway_ID;
    /**
     * The two hash fields are held separately; setting one leaves the other unchanged.
     */
    private String checksum_Hash;
    private String transaction_Checksum_Hash;
    /**
     * Kept as text, so any numeric parsing or formatting happens in callers.
     */
    private String txn_amount;

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getOrder_ID() {
        return order_ID;
    }

    public void setOrder_ID(String order_ID) {
        this.order_ID = order_ID;
    }

    public String getPayment_Gateway_ID() {
        return payment_Gateway_ID;
    }

    public void setPayment_Gateway_ID(String payment_Gateway_ID) {
        this.payment_Gateway_ID = payment_Gateway_ID;
    }

    public String getChecksum_Hash() {
        return checksum_Hash;
    }

    public void setChecksum_Hash(String checksum_Hash) {
        this.checksum_Hash = checksum_Hash;
    }

    public String getTransaction_Checksum_Hash() {
        return transaction_Checksum_Hash;
    }

    public void setTransaction_Checksum_Hash(String transaction_Checksum_Hash) {
        this.transaction_Checksum_Hash = transaction_Checksum_Hash;
    }

    public String getTxn_amount() {
        return txn_amount;
    }

    public void setTxn_amount(String txn_amount) {
        this.txn_amount = txn_amount;
    }

    public String getBank_txn_id() {
        return bank_txn_id;
    }

    public void setBank_txn_id(String bank_txn_id) {
        this.bank_txn_id = bank_txn_id;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }
}
