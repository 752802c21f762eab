/*
 * Serves pinyin for the "chinese" request parameter on POST. The type parameter picks full
 * spelling (the default "spelling") or initials (any other value). The mode parameter picks
 * whether only the first comma-separated candidate (the default "first") or all of them are
 * returned, and the result goes through PinyinUtil.strFilter before being written to the response.
 */
package com.lc.ibps.base.web.servlet;

import com.lc.ibps.base.core.util.PinyinUtil;
import com.lc.ibps.base.web.util.RequestUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PinyinServlet extends HttpServlet {
    public static final String SPELLING = "spelling";
    public static final String INITIAL = "initial";

    public static final String FIRST = "first";
    public static final String ALL = "all";

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Defers to HttpServlet's default GET handling, which rejects the method, so only POST
        // produces output.
        super.doGet(req, resp);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html; charset=utf-8");
        PrintWriter out = response.getWriter();

        // 得到参数
        String chinese = RequestUtil.getString(request, "chinese");
        String type = RequestUtil.getString(request, "type", SPELLING);
        String mode = RequestUtil.getString(request, "mode", FIRST);// 缺省只返回第一个结果


        // 根据type返回结果
        String result;
        // type is compared ignoring case, but mode below is compared exactly, so "FIRST" takes the
        // branch that returns all candidates.
        if (SPELLING.equalsIgnoreCase(type)) {
            // 获取汉字的中文拼音，例如：我们-women,women ,大家-dajia。
            result = PinyinUtil.getPinyin(chinese);
        } else {
            // PinYinHeadChar 获取汉字的拼音首字母。
            result = PinyinUtil.getPinYinHeadChar(chinese);
        }

        // 根据mode返回结果
        if (FIRST.equals(mode)) {
            // For example "women,women" becomes "women"; text with no comma is kept whole.
            result = result.split(",")[0];// 只取逗号分隔的第一个结果
            out.print(PinyinUtil.strFilter(result));
        } else {
            out.print(PinyinUtil.strFilter(result));
        }
    }
}
