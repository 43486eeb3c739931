// Stand-in for the organisation's server, which can't be had here: answers every host the app
// names (see hosts) on 127.0.0.1:443 over TLS, from the data files in data/, and keeps what it is
// sent (feedback, sessions, reports) while it runs. Not the real server.
'use strict';
const https = require('https');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { execFileSync } = require('child_process');

const data = (name) => JSON.parse(fs.readFileSync(path.join(__dirname, 'data', name), 'utf8'));
const certFile = path.join(__dirname, '..', 'target', 'stub-cert.p12');
if (!fs.existsSync(certFile)) {
  fs.mkdirSync(path.dirname(certFile), { recursive: true });
  const names = fs.readFileSync(path.join(__dirname, 'hosts'), 'utf8').split(/\s+/).filter((n) => n.endsWith('.example'));
  execFileSync('keytool', ['-genkeypair', '-alias', 'stub', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
    '-storetype', 'PKCS12', '-keystore', certFile, '-storepass', 'changeit', '-dname', 'CN=stub',
    '-ext', 'SAN=' + names.map((n) => 'dns:' + n).join(',') + ',ip:127.0.0.1']);
}

const form = data('form.json');
const news = data('news.json');
const pages = data('pages.json');
const users = data('users.json');
const sessions = {};
const feedback = [];
const reports = [];
let nextReportId = 1;

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

function reportRow(report) {
  return { id: report.id, patient_name: report.patient_name, case_name: report.case_name, created_at: report.created_at,
    data: report.data, editable: '1', deletable: '1' };
}

function describe(report, text) {
  const answers = JSON.parse(text);
  report.data = text;
  report.patient_name = (answers.patient_details || {})['1'] || '';
  report.case_name = answers.case_name || '';
}

function handle(req, res, form_body) {
  const url = new URL(req.url, 'https://' + req.headers.host);
  const p = url.pathname;
  const token = (req.headers.authorization || '').replace(/^Bearer /, '');
  const user = sessions[token];
  const own = (id) => reports.find((r) => r.user === user && String(r.id) === String(id));
  // Started with FAIL_STATUS, it answers every request with that status and no data, as a failing server would.
  if (process.env.FAIL_STATUS) return send(res, Number(process.env.FAIL_STATUS), { message: 'Server error.' });

  if (p === '/ping') return send(res, 200, { status: 'ok' });
  if (p === '/api/app_user/publish/recent') return send(res, 200, { data: form });
  if (p === '/api/app_user/news_data') {
    return send(res, 200, { articles: news.map((n) => ({ id: n.id, title: n.title, description: n.description,
      urlToImage: 'https://api.example/images/' + n.image, publish_date: n.publish_date })) });
  }
  let m = p.match(/^\/api\/app_user\/news_data\/(\d+)$/);
  if (m) {
    const n = news.find((a) => a.id === m[1]);
    if (!n) return send(res, 404, { message: 'No such article.' });
    return send(res, 200, { title: n.title, content: n.content, urlToImage: 'https://api.example/images/' + n.image });
  }
  m = p.match(/^\/images\/(\w+\.png)$/);
  if (m && fs.existsSync(path.join(__dirname, 'data', 'images', m[1]))) {
    res.writeHead(200, { 'Content-Type': 'image/png' });
    return res.end(fs.readFileSync(path.join(__dirname, 'data', 'images', m[1])));
  }
  m = p.match(/^\/api\/(faq|policy|terms_and_services)$/);
  if (m) return send(res, 200, { data: pages[m[1]] });
  if (p === '/api/app_user/feedback' && req.method === 'POST') {
    const kind = { 1: 'issue', 2: 'suggestion' }[form_body.get('type')];
    if (!kind || !form_body.get('description')) return send(res, 422, { message: 'Type and description are needed.' });
    feedback.push({ type: form_body.get('type'), description: form_body.get('description'), phone_email: form_body.get('phone_email') });
    return send(res, 200, { message: 'Thank you, your ' + kind + ' has been received.' });
  }
  if (p === '/api/app_user/login' && req.method === 'POST') {
    const found = users.find((u) => u.user_info.username === form_body.get('username') && u.password === form_body.get('password'));
    if (!found) return send(res, 401, { message: 'Wrong username or password.' });
    const key = crypto.randomBytes(16).toString('hex');
    sessions[key] = found.user_info.username;
    const count = String(reports.filter((r) => r.user === found.user_info.username).length);
    return send(res, 200, { user_info: Object.assign({}, found.user_info, { case_count: count, reports_count: count }),
      first_aiders_responders: found.first_aiders_responders, session_key: key });
  }
  if (p.startsWith('/api/app_user/form_data/')) {
    if (!user) return send(res, 401, { message: 'Sign in first.' });
    const action = p.slice('/api/app_user/form_data/'.length);
    try {
      if (action === 'list') return send(res, 200, { data: reports.filter((r) => r.user === user).reverse().map(reportRow) });
      if (action === 'save' && req.method === 'POST') {
        const report = { id: nextReportId++, user, created_at: new Date().toISOString().replace('T', ' ').slice(0, 19) };
        describe(report, form_body.get('data'));
        reports.push(report);
        return send(res, 200, { message: 'Report saved.', id: report.id });
      }
      if ((action === 'update' || action === 'delete') && req.method === 'POST') {
        const report = own(form_body.get('id'));
        if (!report) return send(res, 404, { message: 'No such report.' });
        if (action === 'delete') reports.splice(reports.indexOf(report), 1);
        else describe(report, form_body.get('data'));
        return send(res, 200, { message: 'Report ' + (action === 'delete' ? 'deleted.' : 'updated.') });
      }
    } catch (e) {
      return send(res, 422, { message: 'The report is not valid JSON.' });
    }
  }
  send(res, 404, { message: 'Not found.' });
}

const server = https.createServer({ pfx: fs.readFileSync(certFile), passphrase: 'changeit' }, (req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => handle(req, res, new URLSearchParams(body)));
});
server.listen(443, '127.0.0.1', () => console.log('stand-in listening'));
// Ends with the process that started it, when its standard input closes.
process.stdin.on('end', () => process.exit()).resume();
