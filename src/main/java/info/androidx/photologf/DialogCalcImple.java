package info.androidx.photologf;

/**
 * DialogCalcの結果を受け取る
 */
public interface DialogCalcImple {

    // 入力確定時
    void execCalc(String disptext, String keyText, int requestCode);

    // キャンセル時
    void backCalc(int requestCode);
}
