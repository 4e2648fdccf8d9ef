/*
 * Holds which request outcomes are traced and how many successful requests are batched per report;
 * instances come only from the Builder, which edits one object in place.
 */
package com.base.apm.network;

public class NetworkTraceConfig {

  public static final int DEFAULT_AGGREGATION_NUM = 2;

  public int aggregationNum = DEFAULT_AGGREGATION_NUM;
  public boolean traceNetSuccessEnable = false;
  public boolean traceNetFailEnable = false;

  private NetworkTraceConfig() {

  }

  public static class Builder {
    private NetworkTraceConfig config;

    public Builder() {
      this.config = new NetworkTraceConfig();
    }

    public Builder traceNetSuccessEnable(boolean traceNetSuccessEnable) {
      this.config.traceNetSuccessEnable = traceNetSuccessEnable;
      return this;
    }

    public Builder traceNetFailEnable(boolean traceNetFailEnable) {
      this.config.traceNetFailEnable = traceNetFailEnable;
      return this;
    }

    public Builder setAggregationNum(int aggregationNum) {
      // Zero or negative counts fall back to the default; for example, setAggregationNum(-1) gives
      // 2 and setAggregationNum(5) gives 5.
      this.config.aggregationNum = aggregationNum <= 0 ? DEFAULT_AGGREGATION_NUM : aggregationNum;

      return this;
    }

    public NetworkTraceConfig build() {
      // Returns the builder's own instance, so later builder calls change a config that was
      // already built.
      return this.config;
    }
  }
}
