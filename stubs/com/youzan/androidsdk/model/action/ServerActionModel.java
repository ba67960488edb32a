// Stands in for the YouZan SDK's com.youzan.androidsdk.model.action.ServerActionModel: one action a buyer may take on an order (a button of the order list).
// Parsed by Gson from the shop API's JSON, keys in snake_case (action_name, action_type, tool_title, parameter).
package com.youzan.androidsdk.model.action;

public class ServerActionModel {
    private String actionName;
    private String actionType;
    private String toolTitle;
    private Parameter parameter;

    public String getActionName() {
        return actionName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getToolTitle() {
        return toolTitle;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public static class Parameter {
        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
