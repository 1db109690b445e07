package com.belvolor.lawyer.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.lawyer.R;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The acceptance fee of a property case (案件受理费) from the claimed amount, by the national schedule
 * (《诉讼费用交纳办法》 art. 13 (1)), added up part by part.
 */
public class CalculatorActivity extends BootstrapActivity {
    /** The fee for the first 10,000 元, whatever the amount. */
    private static final BigDecimal BASE_FEE = new BigDecimal("50");
    /** Part i runs from BOUNDS[i] to BOUNDS[i + 1] (the last has no top) and is charged at RATES[i]. */
    private static final long[] BOUNDS = {10000L, 100000L, 200000L, 500000L, 1000000L, 2000000L, 5000000L,
            10000000L, 20000000L};
    private static final String[] RATES = {"0.025", "0.02", "0.015", "0.01", "0.009", "0.008", "0.007",
            "0.006", "0.005"};

    @Required(order = 1, message = "请输入起诉金额")
    protected EditText et_amount;
    protected TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("诉讼费计算器");
        et_amount = (EditText) findViewById(R.id.et_amount);
        tv_result = (TextView) findViewById(R.id.tv_result);
    }

    public void onCalculate(View view) {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        BigDecimal fee = acceptanceFee(new BigDecimal(et_amount.getText().toString().trim()));
        tv_result.setText("案件受理费：" + fee.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元");
    }

    static BigDecimal acceptanceFee(BigDecimal amount) {
        BigDecimal fee = BASE_FEE;
        for (int i = 0; i < BOUNDS.length; i++) {
            BigDecimal from = BigDecimal.valueOf(BOUNDS[i]);
            if (amount.compareTo(from) <= 0) {
                break;
            }
            BigDecimal to = i + 1 < BOUNDS.length ? amount.min(BigDecimal.valueOf(BOUNDS[i + 1])) : amount;
            fee = fee.add(to.subtract(from).multiply(new BigDecimal(RATES[i])));
        }
        return fee;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
